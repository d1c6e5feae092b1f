/*
 * Holds a name, id and url set once in the constructor, with no setters; only name has a getter.
 */
package com.brisadex.zz.xianbingduozhi2.Mode;

/**
 * One recommended-product tag of the search screen.
 */
public class TestBean {
    private String name;
    private String id;
    private String url;

    public TestBean(String name, String id, String url) {
        this.name = name;
        this.id = id;
        this.url = url;
    }

    public String getName() {
        return name;
    }
}
