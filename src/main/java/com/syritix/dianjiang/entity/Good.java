/*
 * Holds a stack of one item kind: a goods config ID plus a count, with the GoodCfg resolved lazily
 * from the SQLite helper and cached. Instances are either built empty and filled through setters,
 * or built from a config, which sets gid and the cached config together.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.io.Serializable;

/**
 * 物品
 *
 */
public class Good implements Serializable {
    private static final long serialVersionUID = 1L;
    private int gid;        //GoodCfgID
    private int count;
    private GoodCfg goodCfg;

    public Good() {
    }

    public Good(GoodCfg g, int count) {
        super();
        this.goodCfg = g;
        // g must be non-null, since its ID is read here to set gid.
        this.gid = g.getGoodID();
        this.count = count;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public GoodCfg getGoodCfg() {
        if (null == goodCfg) {
            // Only loads when nothing is cached, so changing gid through setGid leaves an already
            // cached config in place.
            goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(this.gid);
        }
        return goodCfg;
    }

    public void setGoodCfg(GoodCfg goodCfg) {
        this.goodCfg = goodCfg;
    }

    public static Good getGoodWithGoodCfg(GoodCfg g, int count) {
        Good good = new Good(g, count);

        return good;
    }

}
