/*
 * Reads a boolean dp's option list into the index, names and dps string that the switch dialog
 * needs. The list holds Pairs with a Boolean value first and a display name second.
 */
package com.tuya.smart.homepage.shortcut;

import android.util.Pair;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

import java.util.HashMap;
import java.util.Map;

public class BoolParser extends BaseShortcutDataParser<IBoolDpParseBean>{
    public BoolParser(String id, IBoolDpParseBean data) {
        super(id, data);
    }

    @Override
    public String getTitle() {
        if(data!=null){
            return data.getName();
        }

        return "";
    }

    /*
     * 返回当前的状态
     * */
    public int getIndex(){
        // Returns the position of the pair whose Boolean equals the current dp value. It returns
        // -1 when data or its list is null or when nothing matches.
        if(data!=null && data.getBoolDps()!=null){
            int size = data.getBoolDps().size();

            for(int i=0;i<size;i++){
                if(((Boolean) ((Pair) data.getBoolDps().get(i)).first).equals(data.getCurDpValue())){
                    return i;
                }
            }
        }

        return -1;
    }

    public Map getBooleanAndNames(){
        Map boolMap = new HashMap();

        if(data!=null&&data.getBoolDps()!=null){
            int size = data.getBoolDps().size();

            for(int i=0;i<size;i++){
                // Only the first two pairs go into the map, keyed by their Boolean; later ones are
                // ignored.
                if(i <= 1){
                    boolMap.put(((Pair) data.getBoolDps().get(i)).first,((Pair) data.getBoolDps().get(i)).second);
                }
            }
        }

        return boolMap;
    }

    public String[] getNames(){
        // Always length two; a slot stays null when the list has fewer than two pairs.
        String[] items = new String[2];

        if(data!=null&&data.getBoolDps()!=null){
            int size = data.getBoolDps().size();

            for(int i=0;i<size;i++){
                if(i <= 1){
                    items[i] = (String) ((Pair) data.getBoolDps().get(i)).second;
                }
            }
        }

        return items;
    }

    public String getDps(int index) {
        if(data!=null&&data.getBoolDps()!=null){
            // Sends the Boolean at index. An index outside the list throws.
            return data.getDps(((Pair) data.getBoolDps().get(index)).first);
        }

        return "";
    }

    /**
     * 获取当前真实的值
     * */
    public boolean getValue(){
        IBoolDpParseBean parseBean = getData();
        // A current value that is not a Boolean, including null, reads as false.
        if(parseBean.getCurDpValue() instanceof Boolean){
            return (boolean)parseBean.getCurDpValue();
        }
        return false;
    }

    /**
     * Picks the first index whose value equals status, or 0 if none does. getDps(int) then sends
     * that entry's value.
     */
    public String getDps(boolean status){
        int size = data.getBoolDps().size();

        int chooseItem = 0;

        // Example: with pairs [(true, On), (false, Off)] and status false, index 1 is chosen and
        // getDps(1) sends false.
        for(int i=0;i<size;i++){
            if(((Boolean) ((Pair) data.getBoolDps().get(i)).first).equals(status)){
                chooseItem = i;
                break;
            }
        }

        return getDps(chooseItem);
    }
}
