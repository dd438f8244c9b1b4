package com.garbevo.takuinsharedlib.model;

/**
 * Operator entry of the invoice browser filter. A null id stands for "all operators".
 */
public class OperatorItem {

    private final String id;
    private final String name;

    public OperatorItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /**
     * The spinner's ArrayAdapter shows this text, so it is the operator's name.
     */
    @Override
    public String toString() {
        return name;
    }
}
