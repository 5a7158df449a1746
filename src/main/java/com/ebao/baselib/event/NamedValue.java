package com.ebao.baselib.event;

/**
 * An event for {@link EventBus}: a name that tells observers what happened, and its value.
 */
public class NamedValue {

    private final String name;
    private final Object value;

    public NamedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
