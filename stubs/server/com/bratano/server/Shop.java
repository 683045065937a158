/* Stand-in for the app's server (not available here): part of the in-memory backend replacement in stubs/server. */
package com.bratano.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static com.bratano.server.Backend.bad;
import static com.bratano.server.Backend.filter;
import static com.bratano.server.Backend.map;
import static com.bratano.server.Backend.newestFirst;
import static com.bratano.server.Backend.ok;

/** The points shop: categories, goods, favourites, comments, addresses, orders and payment. */
final class Shop {

    /** Stand-in merchant settings for the payment strings (no payment service is here). */
    private static final String ALIPAY_APP_ID = "2021000000000000";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String SIGN_KEY = "stub-merchant-key";

    private Shop() {}

    static void register(Backend b) {
        Data data = b.data;

        b.api.put("category/index", r -> data.categories);

        b.api.put("shop/index", r -> {
            int tid = r.i("tid", 0);
            String keywords = r.s("keywords", "").toLowerCase();
            List<Data.Goods> list = filter(data.goods.values(), g ->
                    (tid == 0 || g.tid == tid) && g.title.toLowerCase().contains(keywords));
            switch (r.i("order_type", 0)) {
                case 0: list.sort(Comparator.comparingInt((Data.Goods g) -> g.id).reversed()); break;
                case 1: list.sort(Comparator.comparingInt((Data.Goods g) -> g.shou_nums).reversed()); break;
                case 2: list.sort(Comparator.comparingInt((Data.Goods g) -> g.hits).reversed()); break;
                default: throw bad("参数错误：order_type");
            }
            Data.User u = r.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (Data.Goods g : list) out.add(goods(b, g, u));
            return r.page(out);
        });

        b.api.put("shop/read", r -> {
            Data.Goods g = goods(b, r.i("id"));
            g.hits++;
            return goods(b, g, r.userOrNull());
        });

        b.api.put("shop/shouchang", r -> {
            Data.User u = r.user();
            Data.Goods g = goods(b, r.i("id"));
            String done = u.favourites.remove(g.id) ? "取消收藏" : "收藏成功";
            if (done.equals("收藏成功")) u.favourites.add(g.id);
            return ok(done, done);
        });

        b.api.put("user/myShouchang", r -> {
            Data.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (Integer id : newestFirst(new ArrayList<>(u.favourites))) {
                out.add(goods(b, data.goods.get(id), u));
            }
            return r.page(out);
        });

        b.api.put("shop/getComment", r -> {
            int id = goods(b, r.i("id")).id;
            return r.page(newestFirst(filter(data.comments, c -> c.goods_id == id)));
        });

        // ---- addresses ----
        b.api.put("user/addrList", r -> {
            Data.User u = r.user();
            List<Data.Address> list = filter(data.addresses.values(), a -> a.uid == u.id);
            list.sort(Comparator.comparingInt((Data.Address a) -> -a.isdefault));
            return list;
        });
        b.api.put("user/getAddr", r -> address(b, r));
        b.api.put("user/creatAddr", r -> {
            Data.Address a = new Data.Address();
            a.uid = r.user().id;
            fillAddress(b, r, a);
            a.id = b.newId();
            data.addresses.put(a.id, a);
            return ok("添加成功", a);
        });
        b.api.put("user/updateAddr", r -> {
            fillAddress(b, r, address(b, r));
            return ok("修改成功", "修改成功");
        });
        b.api.put("user/delAddr", r -> {
            data.addresses.remove(address(b, r).id);
            return ok("删除成功", "删除成功");
        });

        // ---- orders ----
        b.api.put("order/addOrder", r -> {
            Data.User u = r.user();
            Data.Goods g = goods(b, r.i("goods_id"));
            int nums = r.i("goods_nums");
            if (nums < 1) throw bad("购买数量不正确");
            Data.Spec spec = spec(g, r.s("guige_name", ""));
            Data.Address a = address(b, u, r.i("addr_id"));
            if ((spec != null ? spec.kucun : g.kucun) < nums) throw bad("库存不足");
            Data.Order o = newOrder(b, u, 1);
            o.is_price = g.is_price;
            o.goods_id = g.id;
            o.goods_nums = nums;
            o.goods_title = g.title;
            o.goods_litpic = g.litpic;
            o.guige_name = spec != null ? spec.name : "";
            o.guige_img = spec != null ? spec.img : g.litpic;
            o.goods_price = spec != null ? spec.price : g.price;
            o.goods_jifen = spec != null ? spec.jifen : g.jifen;
            BigDecimal n = BigDecimal.valueOf(nums);
            if (g.is_price == 1) {
                o.yunfei = g.yunfei;
                o.all_price = money(new BigDecimal(o.goods_price).multiply(n).add(new BigDecimal(g.yunfei)));
            } else {
                o.all_jifen = new BigDecimal(o.goods_jifen).multiply(n).stripTrailingZeros().toPlainString();
            }
            o.addr_id = a.id;
            o.user_name = a.name;
            o.user_phone = a.phone;
            o.user_dizhi = a.areaname + " " + a.address;
            o.user_beizhu = r.s("user_beizhu", "");
            return ok("下单成功", o);
        });

        b.api.put("order/makePay", r -> {
            Data.User u = r.user();
            Data.Order o = order(b, u, r.i("oid"));
            if (o.status == 0) throw bad("订单已超时取消");
            if (o.status != 1) throw bad("订单不是待支付状态");
            String type = r.s("pay_type");
            if (type.equals("jifen")) {
                if (o.is_price != 0) throw bad("该订单不支持米粒支付");
                int need = new BigDecimal(o.all_jifen).intValue();
                if (u.jifen < need) throw bad("米粒不足");
                Data.Goods g = data.goods.get(o.goods_id);
                Data.Spec spec = spec(g, o.guige_name);
                if ((spec != null ? spec.kucun : g.kucun) < o.goods_nums) throw bad("库存不足");
                if (spec != null) spec.kucun -= o.goods_nums;
                g.kucun -= o.goods_nums;
                g.shou_nums += o.goods_nums;
                b.jifen(u, 1, need, "兑换商品：" + o.goods_title);
                o.status = 3;
                o.pay_type = "jifen";
                o.pay_time = String.valueOf(b.seconds());
                o.pay_amount = o.all_jifen;
                o.pay_payno = "JF" + o.orderno;
                o.update_time = b.now();
                return ok("支付成功", "支付成功");
            }
            if (o.is_price != 1) throw bad("该订单只能使用米粒支付");
            return ok("请完成支付", payString(b, o, type));
        });

        b.api.put("order/chongzhi", r -> {
            Data.User u = r.user();
            BigDecimal money;
            try {
                money = new BigDecimal(r.s("money"));
            } catch (NumberFormatException e) {
                throw bad("充值金额不正确");
            }
            if (money.signum() <= 0 || money.scale() > 2 || money.compareTo(BigDecimal.valueOf(50000)) > 0) {
                throw bad("充值金额不正确");
            }
            String type = r.s("pay_type");
            if (!type.equals("alipay") && !type.equals("wechat")) throw bad("不支持的支付方式");
            int jifen = money.multiply(BigDecimal.valueOf(100)).intValue();
            for (Data.RechargeRule rule : data.rechargeRules) {
                if (new BigDecimal(rule.price).compareTo(money) == 0) jifen = rule.jifen;
            }
            Data.Order o = newOrder(b, u, 2);
            o.is_price = 1;
            o.goods_title = "米粒充值";
            o.goods_nums = 1;
            o.goods_price = money(money);
            o.goods_jifen = String.valueOf(jifen);
            o.all_price = o.goods_price;
            o.all_jifen = o.goods_jifen;
            return ok("请完成支付", payString(b, o, type));
        });

        b.api.put("order/myOrder", r -> {
            Data.User u = r.user();
            int[] tabs = {-1, 1, 3, 4, 5};
            int tab = r.i("status", 0);
            if (tab < 0 || tab >= tabs.length) throw bad("参数错误：status");
            List<Data.Order> list = filter(data.orders.values(), o -> o.uid == u.id && o.type == 1);
            list.forEach(o -> expire(b, o));
            list = filter(list, o -> tabs[tab] < 0 || o.status == tabs[tab]);
            return r.page(newestFirst(list));
        });

        b.api.put("order/read", r -> order(b, r.user(), r.i("id")));

        b.api.put("order/closeOrder", r -> {
            Data.Order o = order(b, r.user(), r.i("id"));
            if (o.status != 1) throw bad("该订单不能取消");
            o.status = 2;
            o.update_time = b.now();
            return ok("订单取消成功", "订单取消成功");
        });

        b.api.put("order/querenShouhuo", r -> {
            Data.Order o = order(b, r.user(), r.i("id"));
            if (o.status != 4) throw bad("该订单不是待收货状态");
            o.status = 5;
            o.shouhuo_time = b.now();
            o.update_time = o.shouhuo_time;
            return ok("确认收货成功", "确认收货成功");
        });
    }

    private static JsonObject goods(Backend b, Data.Goods g, Data.User u) {
        JsonObject o = b.gson.toJsonTree(g).getAsJsonObject();
        o.addProperty("is_shouchang", u != null && u.favourites.contains(g.id) ? 1 : 0);
        return o;
    }

    private static Data.Goods goods(Backend b, int id) {
        Data.Goods g = b.data.goods.get(id);
        if (g == null) throw bad("商品不存在");
        return g;
    }

    /** The named specification; none for an empty name. */
    private static Data.Spec spec(Data.Goods g, String name) {
        if (name == null || name.isEmpty()) return null;
        for (Data.Spec s : g.guige) {
            if (s.name.equals(name)) return s;
        }
        throw bad("商品规格不存在");
    }

    private static Data.Address address(Backend b, Backend.Req r) {
        return address(b, r.user(), r.i("id"));
    }

    private static Data.Address address(Backend b, Data.User u, int id) {
        Data.Address a = b.data.addresses.get(id);
        if (a == null || a.uid != u.id) throw bad("收货地址不存在");
        return a;
    }

    /** Sets the address from the form; the area name is built from the picker's region ids. */
    private static void fillAddress(Backend b, Backend.Req r, Data.Address a) {
        String name = r.s("name");
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
        String p = r.s("province_id"), c = r.s("city_id"), d = r.s("district_id");
        Map<String, String> regions = b.data.regions;
        if (!regions.containsKey(p) || !regions.containsKey(c) || !regions.containsKey(d)
                || !c.startsWith(p.substring(0, 2)) || !d.startsWith(c.substring(0, 4))) {
            throw bad("请选择正确的所在地区");
        }
        String detail = r.s("address");
        int isdefault = r.i("isdefault", 0);
        if (isdefault == 1) {
            for (Data.Address x : b.data.addresses.values()) {
                if (x.uid == a.uid) x.isdefault = 0;
            }
        }
        a.name = name;
        a.phone = phone;
        a.province_id = p;
        a.city_id = c;
        a.district_id = d;
        a.areaname = regions.get(p) + " " + regions.get(c) + " " + regions.get(d);
        a.address = detail;
        a.isdefault = isdefault == 1 ? 1 : 0;
    }

    private static Data.Order newOrder(Backend b, Data.User u, int type) {
        Data.Order o = new Data.Order();
        o.id = b.newId();
        o.type = type;
        o.uid = u.id;
        o.status = 1;
        o.orderno = java.time.LocalDateTime.now(b.clock).format(java.time.format.DateTimeFormatter
                .ofPattern("yyyyMMddHHmmss")) + o.id;
        o.create_time = b.now();
        o.update_time = o.create_time;
        o.pay_endtime = String.valueOf(b.seconds() + 30 * 60);
        b.data.orders.put(o.id, o);
        return o;
    }

    private static Data.Order order(Backend b, Data.User u, int id) {
        Data.Order o = b.data.orders.get(id);
        if (o == null || o.uid != u.id) throw bad("订单不存在");
        expire(b, o);
        return o;
    }

    /** An unpaid order past its pay_endtime becomes status 0 (未付取消). */
    private static void expire(Backend b, Data.Order o) {
        if (o.status == 1 && b.seconds() > Long.parseLong(o.pay_endtime)) {
            o.status = 0;
            o.update_time = b.now();
        }
    }

    /** The order string for Alipay's payV2, or the JSON text of WeChat's PayReq fields. */
    private static String payString(Backend b, Data.Order o, String type) {
        Map<String, String> m = new TreeMap<>();
        if (type.equals("alipay")) {
            m.put("app_id", ALIPAY_APP_ID);
            m.put("biz_content", b.gson.toJson(map("out_trade_no", o.orderno, "total_amount", o.all_price,
                    "subject", o.goods_title, "product_code", "QUICK_MSECURITY_PAY")));
            m.put("charset", "utf-8");
            m.put("method", "alipay.trade.app.pay");
            m.put("sign_type", "RSA2");
            m.put("timestamp", b.now());
            m.put("version", "1.0");
            m.put("sign", Accounts.hash(join(m) + SIGN_KEY));
            StringBuilder sb = new StringBuilder();
            m.forEach((k, v) -> sb.append(sb.length() > 0 ? "&" : "").append(k).append('=')
                    .append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
            return sb.toString();
        }
        if (!type.equals("wechat")) throw bad("不支持的支付方式");
        m.put("appid", WX_APP_ID);
        m.put("partnerid", WX_PARTNER_ID);
        // The prepay id is built here from the order number, so no WeChat Pay order exists behind
        // it. In WeChat Pay, the prepay id comes back from WeChat's own order API, and the app's
        // PayReq is checked against it.
        m.put("prepayid", "wx" + o.orderno);
        m.put("noncestr", Accounts.hash(o.orderno + b.random.nextLong()).substring(0, 32));
        m.put("timestamp", String.valueOf(b.seconds()));
        m.put("package", "Sign=WXPay");
        m.put("sign", Accounts.hash(join(m) + "&key=" + SIGN_KEY).substring(0, 32).toUpperCase());
        return b.gson.toJson(m);
    }

    private static String join(Map<String, String> m) {
        return m.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
