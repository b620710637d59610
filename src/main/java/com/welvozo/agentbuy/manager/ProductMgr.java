/*
 * Manages the local Product table. initData seeds 100 placeholder products when fewer than 100
 * exist; the other methods save one product, delete or list by type, list all, or fetch one by
 * pid. The seeded rows set neither type nor pid, so they show up through getAll but not through
 * the type or pid lookups.
 */
package com.welvozo.agentbuy.manager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.welvozo.comn.model.Product;

import java.util.List;

/**
 * 本地数据库商品管理类
 */

public class ProductMgr {
    /**初始化数据*/
    public void initData() {
        From from = new Select().from(Product.class);
        // Seeding is skipped once the 100 products are there.
        if(from.count() >= 100 ){
            return;
        }
        // The seed is added in full whenever the count is below 100: with 40 rows present, 100
        // more are added, giving 140. All inserts share one transaction, so if any save throws,
        // endTransaction runs without the success mark and the batch is not kept.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < 100; i++) {
                Product product = new Product();
                product.setName("商品名称好长好长好长"+i);
                product.setDes("商品描述好长好长好长"+i);
                // Example: i = 7 gives price "7.00" and sales "7".
                product.setPrice(""+i+".00");
                product.setSales(""+i);
                product.setPic("http://heilongjiang.sinaimg.cn/2012/0217/U7343P1274DT20120217174903.jpg");
                product.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        }finally {
            ActiveAndroid.endTransaction();
        }

    }

    /**保存基本信息*/
    public boolean save(Product product) {
        try {
            product.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**清空本地数据*/
    public void delAll(String type) {
        // Removes only the rows whose type column equals the given value.
        new Delete().from(Product.class).where("type=?",type).execute();
    }

    /**获取全部数据*/
    public List<Product> getAll() {
        From from = new Select().from(Product.class);
        return from.execute();
    }

    /**通过type获取分类数据*/
    public List<Product> getByType(String type) {

        From from = new Select().from(Product.class)
                .where("type=?",type);
        return from.execute();
    }

    /**根据商品pid，获取商品信息*/
    public Product getById(String pid) {

        return new Select().from(Product.class)
                .where("pid=?",pid)
                .executeSingle();
    }
}
