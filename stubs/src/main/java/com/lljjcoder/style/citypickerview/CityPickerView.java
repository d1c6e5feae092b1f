// Stand-in for CityPickerView: the app only constructs it (its region picker is its own).
package com.lljjcoder.style.citypickerview;

public class CityPickerView {
}
