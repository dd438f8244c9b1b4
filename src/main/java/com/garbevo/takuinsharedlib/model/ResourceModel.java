/*
 * Immutable named resource with a numeric type and string content, loadable from JSON. The content
 * can be read raw or decoded through ValueFormatter.TEXT_CODEC.
 */
package com.garbevo.takuinsharedlib.model;

import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class ResourceModel {

    private final String name;
    private final int type;
    private final String content;

    public ResourceModel(String name, int type, String content) {
        this.name = name;
        this.type = type;
        this.content = content;
    }

    public static ResourceModel fromJson(String string) {
        ResourceModel result = (ResourceModel) UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null).fromJson(string, ResourceModel.class);
        return result;
    }

    /**
     * Decodes content with TEXT_CODEC on every call; getContent returns the stored form undecoded.
     */
    public String asText() {
        return ValueFormatter.TEXT_CODEC.decode(content);
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

}
