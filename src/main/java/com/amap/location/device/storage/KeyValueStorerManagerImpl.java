package com.amap.location.device.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.location.support.AmapContext;
import com.amap.location.support.storage.IKeyValueStorerManager;
import com.amap.location.support.storage.KeyValueStorer;

/**
 * SharedPreferences 上的键值存储
 */
public class KeyValueStorerManagerImpl implements IKeyValueStorerManager {
    @Override
    public KeyValueStorer create(String name) {
        final SharedPreferences prefs = AmapContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return new KeyValueStorer() {
            private SharedPreferences.Editor editor;

            @Override
            public String getString(String key, String defaultValue) {
                return prefs.getString(key, defaultValue);
            }

            @Override
            public synchronized void putString(String key, String value) {
                if (editor == null) {
                    editor = prefs.edit();
                }
                editor.putString(key, value);
            }

            @Override
            public synchronized void save() {
                if (editor != null) {
                    editor.commit();
                    editor = null;
                }
            }
        };
    }
}
