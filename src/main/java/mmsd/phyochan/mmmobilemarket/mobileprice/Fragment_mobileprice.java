package mmsd.phyochan.mmmobilemarket.mobileprice;

import mmsd.phyochan.mmmobilemarket.computerprice.Fragment_computer_price;

// The price tab of a mobile shop

public class Fragment_mobileprice extends Fragment_computer_price {
}
