// Stand-in for ActiveAndroid's Select query (ActiveAndroid is not served by any registry): only
// new Select().from(type).execute(), which reads every row of type's table.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public class Select {

    private Class<? extends Model> type;

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) ActiveAndroid.selectAll(type);
    }
}
