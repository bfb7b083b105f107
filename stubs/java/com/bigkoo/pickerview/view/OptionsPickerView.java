/*
 * Stand-in for PickerView's OptionsPickerView (com.bigkoo.pickerview.view): offers one list, or three
 * linked levels (each second-level list belongs to a first-level option, and so on), and hands the
 * picked positions to its OnOptionsSelectListener. With nothing to offer, submit picks nothing.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.PickerOptions;

import java.util.Collections;
import java.util.List;

/**
 * Builds its three columns from NumberPicker in this stub. A change on the first wheel refills the
 * second and third wheels from position 0. A change on the second wheel refills only the third.
 */
public class OptionsPickerView extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<?> options1Items = Collections.emptyList();
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(0, 0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(0);
            }
        });
    }

    /**
     * Offers one list.
     */
    public void a(List<?> items) {
        a(items, null, null);
    }

    /**
     * Offers three linked levels.
     */
    public void a(List<?> options1Items, List<? extends List<?>> options2Items,
                  List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setTexts(wheel1, texts(options1Items), options.option1);
        fillSecond(options.option2, options.option3);
    }

    private void fillSecond(int selected2, int selected3) {
        if (options2Items != null) {
            setTexts(wheel2, texts(itemAt(options2Items, wheel1.getValue())), selected2);
            fillThird(selected3);
        }
    }

    private void fillThird(int selected3) {
        if (options3Items != null) {
            List<?> cities = itemAt(options3Items, wheel1.getValue());
            List<?> areas = cities == null ? null : (List<?>) itemAt(cities, wheel2.getValue());
            setTexts(wheel3, texts(areas), selected3);
        }
    }

    @Override
    protected void onSubmit(View submitView) {
        if (!options1Items.isEmpty() && options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    options2Items == null ? 0 : wheel2.getValue(),
                    options3Items == null ? 0 : wheel3.getValue(), submitView);
        }
    }

    private static <T> T itemAt(List<T> list, int position) {
        return list != null && position < list.size() ? list.get(position) : null;
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof com.contrarywind.b.a_2
                    ? ((com.contrarywind.b.a_2) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
