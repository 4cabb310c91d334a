/*
 * Common base for shortcut parsers: it holds an item id and one typed dp parse bean, and each
 * subclass supplies the title.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

public abstract class BaseShortcutDataParser<T extends IDpParseBean> {
    protected T data;

    protected String id;

    public BaseShortcutDataParser(String id, T data){
        this.data = data;
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public T getData() {
        return data;
    }

    public abstract String getTitle();
}
