/*
 * Serializable category record with an id and a name from the data source, plus a list of item
 * entries that the client attaches through the setter.
 */
package com.qf.thdwj.commodity;

import java.io.Serializable;
import java.util.List;

public class CatBean implements Serializable {
    private String id, name;
    // 客户端填充的前几条商品
    private List<ClassifyInfoEntity> infoEntityList;

    public String getId() { return id; }
    public String getName() { return name; }
    public List<ClassifyInfoEntity> getInfoEntityList() { return infoEntityList; }
    public void setInfoEntityList(List<ClassifyInfoEntity> infoEntityList) { this.infoEntityList = infoEntityList; }
}
