/*
 * Serializable top-level category: a name and its list of CatBean subcategories.
 */
package com.qf.thdwj.commodity;

import java.io.Serializable;
import java.util.List;

public class ClassifyEntity implements Serializable {
    private String top_name;
    private List<CatBean> cat;

    public String getTop_name() { return top_name; }
    public List<CatBean> getCat() { return cat; }
}
