/*
 * Holds the purchasable items as a static table keyed by id, built on the first getById call and
 * read by VivoActivity.pay. Prices are in fen, so 600 is 6.00 yuan. The diamonds or items each
 * purchase grants are set in VivoActivity.onPaySuccess, which matches on the same ids, so both
 * places must change together.
 */
package com.calnotra.ball;

import java.util.HashMap;
import java.util.Map;

public class Product {
    public String id;
    public String name;
    public String info;
    public int currency;

    public Product(String id, String name, String info, int currency) {
        this.id = id;
        this.name = name;
        this.info = info;
        this.currency = currency;
    }

    /**
     * Null until the first lookup; init fills it once and later lookups reuse it.
     */
    private static Map<String, Product> kSkus;

    public static Product getById(String id) {
        if (kSkus == null) init();
        // Returns null for an id not in the table.
        return kSkus.get(id);
    }

    private static void init() {
        kSkus = new HashMap<String, Product>();
        kSkus.put("adremove", new Product("adremove", "移除广告", "移除游戏内所有广告,玩起来更爽了", 1200));
        kSkus.put("super", new Product("super", "超级瞄准", "黄金瞄准,所向披靡" , 2000));
        kSkus.put("diamond_1", new Product("diamond_1", "200钻石", "200个钻石,可以购买所道具,体验更畅快", 600));
        kSkus.put("diamond_2", new Product("diamond_2", "410钻石", "410个钻石,可以购买所道具,体验更畅快,特价优惠2%", 1200));
        kSkus.put("diamond_3", new Product("diamond_3", "620钻石", "620个钻石,可以购买所道具,体验更畅快,特价优惠3%", 1800));
        kSkus.put("diamond_4", new Product("diamond_4", "1100钻石", "1100个钻石,可以购买所道具,体验更畅快,特价优惠10%", 3000));
        kSkus.put("diamond_5", new Product("diamond_5", "2300钻石", "2300个钻石,可以购买所道具,体验更畅快,特价优惠15%", 6000));
        kSkus.put("diamond_6", new Product("diamond_6", "7200钻石", "7200个钻石,可以购买所道具,体验更畅快,特价优惠20%", 18000));
        kSkus.put("diamond_7", new Product("diamond_7", "12500钻石", "12500个钻石,可以购买所道具,体验更畅快,特价优惠25%", 30000));
        kSkus.put("diamond_8", new Product("diamond_8", "30000钻石", "30000个钻石,天哪你可以为所欲为了,特价优惠50%", 60000));
        kSkus.put("sale_1", new Product("sale_1", "超值套餐", "超值套餐,宇宙特价", 5000));
        kSkus.put("sale_2", new Product("sale_2", "超值套餐", "超值套餐,宇宙特价", 9800));
    }
}
