package mmsd.phyochan.mmmobilemarket.computerprice;

import mmsd.phyochan.mmmobilemarket.mobileprice.Fragment_phonecall;

// The contact tab of a computer shop

public class Fragment_computer_phonecall extends Fragment_phonecall {
}
