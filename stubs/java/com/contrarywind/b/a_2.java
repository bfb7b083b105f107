/*
 * Stand-in for the wheel view's IPickerViewData (com.contrarywind.b.a_2): an option that gives the
 * text a picker shows for it.
 */
package com.contrarywind.b;

public interface a_2 {

    String getPickerViewText();
}
