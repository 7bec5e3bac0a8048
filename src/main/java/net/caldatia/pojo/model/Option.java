/*
 * Holds a named option with a text value and a numeric value on top of CeliBase; either value may
 * be null.
 */
package net.caldatia.pojo.model;

import net.caldatia.pojo.model.base.CeliBase;

public class Option extends CeliBase {

    private static final long serialVersionUID = 2386944960734630795L;
    private String option, valueText;
    /**
     * valueInt is a Long, so it can exceed int range and can be left null.
     */
    private Long valueInt;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public Long getValueInt() {
        return valueInt;
    }

    public void setValueInt(Long valueInt) {
        this.valueInt = valueInt;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

}
