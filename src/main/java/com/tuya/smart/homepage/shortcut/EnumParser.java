/*
 * Maps an enum dp's range list and display names onto a single-choice dialog.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

public class EnumParser extends BaseShortcutDataParser<IEnumDpParseBean>{

    public EnumParser(String id, IEnumDpParseBean data) {
        super(id, data);
    }

    @Override
    public String getTitle() {
        if (data != null) {
            return data.getName();
        }
        return "";
    }

    public int getIndex() {
        // -1 when the current value is not in the range list.
        return data.getRangList().indexOf(data.getCurDpValue());
    }

    public String[] getNames() {
        return data.getDisplayNameList().toArray(new String[data.getDisplayNameList().size()]);
    }

    public String getDps(int chooseItem) {
        if(data == null){
            return "";
        }

        // chooseItem indexes the range list, as getIndex does; an index outside it throws.
        Object value = data.getRangList().get(chooseItem);

        if (value == null)
            return "";

        return data.getDps(value);
    }
}
