/*
 * Keeps a shopping cart as a list of products, each holding its units. The cart is loaded from
 * local storage under shopping_cart_items and written back as JSON by addItem, removeItem,
 * updateItem and save. Products are matched by PtypeId and units by Ordid. New entries are deep
 * clones of the caller's objects. removeItem and updateItem then prune products whose units all
 * have zero quantity. getItem changes quantities but does not save them.
 */
package com.app.shopstore.ui.order;

import com.app.shopstore.ui.order.bean.ProductInfoBean;
import com.app.shopstore.ui.order.bean.UnitInfoBean;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * description: 购物车
 */

public class ShoppingCart {
    private List<ProductInfoBean> data;
    public  ShoppingCart(){
        // convert_array's result replaces the list wholesale; a null result falls back to an empty
        // list, so no method needs to null-check data.
        data=JsonUtils.convert_array(LocalStorage.getItem("shopping_cart_items"),ProductInfoBean.class);
        if(data==null){
            data=new ArrayList<ProductInfoBean>();
        }
    }
    /**
     * If a unit with the same PtypeId and Ordid exists, its qty goes up by one, its price becomes
     * the caller's and its time is reset. Otherwise a deep copy of item_info is added, keeping
     * whatever qty it already carries rather than forcing 1.
     */
    public void addItem(ProductInfoBean info,UnitInfoBean item_info){
        boolean isAdd=false;
        for(int i=0;i<data.size();i++){
            ProductInfoBean tmp= data.get(i);
            if(info.PtypeId.equals(tmp.PtypeId)){
                boolean hasItems=false;
                for(int j=0;j<tmp.items.size();j++){
                    UnitInfoBean item =tmp.items.get(j);
                    if(info.PtypeId.equals(tmp.PtypeId)&&item_info.Ordid==item.Ordid){
                        tmp.items.get(j).qty++;
                        tmp.items.get(j).price=item_info.price;
                        // Timestamps are whole seconds, the millisecond clock divided by 1000; for
                        // example 12,345 ms becomes 12.
                        tmp.items.get(j).time=new Date().getTime()/1000;
                        hasItems=true;
                        break;
                    }
                }
                if(!hasItems){
                    try{
                        // If cloning throws, the exception is printed and the unit is skipped; the
                        // list is still saved below.
                        UnitInfoBean item_tmp=(UnitInfoBean)item_info.deepClone();
                        item_tmp.time=new Date().getTime()/1000;
                        tmp.items.add(item_tmp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                isAdd=true;
                if(hasItems){
                    break;
                }
            }
        }
        if(!isAdd){
            try{
                ProductInfoBean info_tmp= (ProductInfoBean)info.deepClone();
                // The cloned product's units are cleared so the new entry starts with just the
                // unit being added.
                info_tmp.items.clear();
                UnitInfoBean item_tmp=(UnitInfoBean)item_info.deepClone();
                item_tmp.time=new Date().getTime()/1000;
                info_tmp.items.add(item_tmp);
                data.add(info_tmp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));
    }
    /**
     * Decrements the matching unit in each entry with the same PtypeId and updates its price but
     * not its time. Without a match nothing changes. qty can drop below zero, and pruning keeps
     * such products because only exactly 0 counts as empty.
     */
    public void removeItem(ProductInfoBean info,UnitInfoBean item_info){
        for(int i=0;i<data.size();i++){
            ProductInfoBean tmp= data.get(i);
            for(int j=0;j<tmp.items.size();j++){
                UnitInfoBean item =tmp.items.get(j);
                if(info.PtypeId.equals(tmp.PtypeId)&&item_info.Ordid==item.Ordid){
                    tmp.items.get(j).qty--;
                    tmp.items.get(j).price=item_info.price;
                    break;
                }
            }
        }
        removeQtyIs0();
        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));
    }
    /**
     * Adds item_info.qty to the matching stored unit, refreshes its price and time, and returns
     * that stored unit; with no match it returns item_info unchanged. Nothing is saved here, so
     * save must follow to persist the change.
     */
    public UnitInfoBean getItem(ProductInfoBean info,UnitInfoBean item_info){
        UnitInfoBean item_tmp=item_info;
        for(int i=0;i<data.size();i++){
            ProductInfoBean tmp= data.get(i);
            if(info.PtypeId.equals(tmp.PtypeId)){
                for(int j=0;j<tmp.items.size();j++){
                    UnitInfoBean item =tmp.items.get(j);
                    if(info.PtypeId.equals(tmp.PtypeId)&&item_info.Ordid==item.Ordid){
                        tmp.items.get(j).qty+=item_info.qty;
                        tmp.items.get(j).price=item_info.price;
                        tmp.items.get(j).time=new Date().getTime()/1000;
                        item_tmp=tmp.items.get(j);
                        break;
                    }
                }
            }
        }
        return item_tmp;
    }
    /**
     * Pure lookup: returns the stored unit with matching PtypeId and Ordid, or null, without
     * altering or saving anything.
     */
    public UnitInfoBean getItemV1(ProductInfoBean info,UnitInfoBean item_info){
        UnitInfoBean item_tmp=null;
        for(int i=0;i<data.size();i++){
            ProductInfoBean tmp= data.get(i);
            if(info.PtypeId.equals(tmp.PtypeId)){
                for(int j=0;j<tmp.items.size();j++){
                    UnitInfoBean item =tmp.items.get(j);
                    if(info.PtypeId.equals(tmp.PtypeId)&&item_info.Ordid==item.Ordid){
                        item_tmp=item;
                        break;
                    }
                }
            }
        }
        return item_tmp;
    }
    /**
     * Like addItem, but it sets qty to item_info.qty instead of incrementing. Because pruning
     * follows, units {2,0} updated to {0,0} remove the whole product.
     */
    public void updateItem(ProductInfoBean info,UnitInfoBean item_info){
        boolean isAdd=false;
        for(int i=0;i<data.size();i++){
            ProductInfoBean tmp= data.get(i);
            if(info.PtypeId.equals(tmp.PtypeId)){
                boolean hasItems=false;
                for(int j=0;j<tmp.items.size();j++){
                    UnitInfoBean item =tmp.items.get(j);
                    if(info.PtypeId.equals(tmp.PtypeId)&&item_info.Ordid==item.Ordid){
                        tmp.items.get(j).qty=item_info.qty;
                        tmp.items.get(j).price=item_info.price;
                        tmp.items.get(j).time=new Date().getTime()/1000;
                        hasItems=true;
                        break;
                    }
                }
                if(!hasItems){
                    try{
                        UnitInfoBean item_tmp=(UnitInfoBean)item_info.deepClone();
                        item_tmp.time=new Date().getTime()/1000;
                        tmp.items.add(item_tmp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                isAdd=true;
                if(hasItems){
                    break;
                }
            }
        }
        if(!isAdd){
            try{
                ProductInfoBean info_tmp= (ProductInfoBean)info.deepClone();
                info_tmp.items.clear();
                UnitInfoBean item_tmp=(UnitInfoBean)item_info.deepClone();
                item_tmp.time=new Date().getTime()/1000;
                info_tmp.items.add(item_tmp);
                data.add(info_tmp);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        removeQtyIs0();
        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));
    }
    /**
     * Counts product entries, not units: one product with two units of qty 3 gives 1.
     */
    public int getCount(){
        return  data.size();
    }
    public void print(){
        for(int i=0;i<data.size();i++){
            ProductInfoBean tmp= data.get(i);
            for(int j=0;j<tmp.items.size();j++){
                log.write("qty:"+tmp.items.get(j).qty);
            }
        }
    }
    /**
     * Drops a product when no unit has a nonzero qty, including one with no units; for example
     * units {0,0} are removed, while {0,2} are kept. The iterator's remove avoids a
     * concurrent-modification error. This method does not save.
     */
    public void removeQtyIs0(){

        Iterator<ProductInfoBean> iter=data.iterator();
        while(iter.hasNext()){
            ProductInfoBean tmp = iter.next();
            boolean hasQty=false;
            for(int j=0;j<tmp.items.size();j++){
                UnitInfoBean item =tmp.items.get(j);
                if(item.qty!=0){
                    hasQty=true;
                    break;
                }
            }
            if(!hasQty){
                iter.remove();
            }
        }
    }
    /**
     * Writes the list under the same key the constructor reads, which persists changes made by
     * getItem.
     */
    public void save(){
        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));
    }
}
