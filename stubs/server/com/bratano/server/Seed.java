/* Stand-in for the app's server (not available here): part of the in-memory backend replacement in stubs/server. */
package com.bratano.server;

import java.time.LocalDateTime;

/** The data the backend starts from. */
final class Seed {

    static final int DOC_PRIVACY = 11;
    static final int DOC_SERVICE = 12;
    static final int DOC_ABOUT = 21;

    private Seed() {}

    static void fill(Backend b) {
        Data d = b.data;

        // Regions as the app's city picker (stubs/lib com.lljjcoder) lists them: national codes.
        String[][] regions = {
                {"110000", "北京市", "110100", "北京市", "110101", "东城区", "110102", "西城区", "110105", "朝阳区", "110108", "海淀区"},
                {"310000", "上海市", "310100", "上海市", "310101", "黄浦区", "310104", "徐汇区", "310115", "浦东新区"},
                {"330000", "浙江省", "330100", "杭州市", "330102", "上城区", "330106", "西湖区", "330108", "滨江区"},
                {"440000", "广东省", "440100", "广州市", "440104", "越秀区", "440105", "海珠区", "440106", "天河区"},
                {"440000", "广东省", "440300", "深圳市", "440303", "罗湖区", "440304", "福田区", "440305", "南山区"},
        };
        for (String[] row : regions) {
            for (int i = 0; i < row.length; i += 2) d.regions.put(row[i], row[i + 1]);
        }

        String[] categories = {"数码电器", "生活日用", "食品饮料"};
        for (int i = 0; i < categories.length; i++) {
            Data.Category c = new Data.Category();
            c.id = i + 1;
            c.catname = categories[i];
            d.categories.add(c);
        }

        // tid, title, is_price, price, y_price, jifen, yunfei, kucun, shou_nums, then specs: name, kucun, price, jifen
        // (every goods has a spec: the app's SKUDialog sends a null spec name otherwise)
        String[][] goods = {
                {"1", "无线蓝牙耳机", "1", "99.00", "199.00", "0", "0.00", "50", "128",
                        "白色", "30", "99.00", "0", "黑色", "20", "109.00", "0"},
                {"1", "智能运动手环", "0", "0.00", "169.00", "2000", "0.00", "10", "36",
                        "标准版", "6", "0.00", "2000", "NFC版", "4", "0.00", "2600"},
                {"2", "不锈钢保温杯", "0", "0.00", "59.00", "800", "0.00", "40", "210",
                        "樱花粉", "20", "0.00", "800", "星空蓝", "20", "0.00", "800"},
                {"2", "原木抽纸 24包", "1", "19.90", "29.90", "0", "5.00", "200", "560", "24包", "200", "19.90", "0"},
                {"3", "每日坚果礼盒", "0", "0.00", "89.00", "1500", "0.00", "25", "74", "750g", "25", "0.00", "1500"},
                {"3", "挂耳咖啡 20片", "1", "39.00", "59.00", "0", "0.00", "80", "95", "经典", "50", "39.00", "0", "浓郁", "30", "42.00", "0"},
                {"2", "闹钟造型冰箱贴", "0", "0.00", "9.90", "50", "0.00", "100", "320", "随机款", "100", "0.00", "50"},
        };
        for (int i = 0; i < goods.length; i++) {
            String[] x = goods[i];
            Data.Goods g = new Data.Goods();
            g.id = i + 1;
            g.tid = Integer.parseInt(x[0]);
            g.title = x[1];
            g.litpic = "/uploads/goods/" + g.id + ".jpg";
            g.imgs.add(g.litpic);
            g.imgs.add("/uploads/goods/" + g.id + "_2.jpg");
            g.body = "<p>" + g.title + "</p><p><img src=\"/uploads/goods/" + g.id + "_detail.jpg\"/></p>";
            g.is_price = Integer.parseInt(x[2]);
            g.price = x[3];
            g.y_price = x[4];
            g.jifen = x[5];
            g.yunfei = x[6];
            g.kucun = Integer.parseInt(x[7]);
            g.shou_nums = Integer.parseInt(x[8]);
            for (int k = 9; k < x.length; k += 4) {
                Data.Spec s = new Data.Spec();
                s.name = x[k];
                s.img = "/uploads/goods/" + g.id + "_s" + (g.guige.size() + 1) + ".jpg";
                s.kucun = Integer.parseInt(x[k + 1]);
                s.price = x[k + 2];
                s.jifen = x[k + 3];
                g.guige.add(s);
            }
            g.create_time = daysAgo(b, 30 - g.id);
            d.goods.put(g.id, g);
        }

        // goods id, user, star, content, days ago (oldest first)
        String[][] comments = {
                {"1", "小林", "5", "音质很好，续航也够用。", "9"},
                {"1", "阿杰", "4", "佩戴舒服，就是盒子有点大。", "6"},
                {"1", "Mia", "5", "物流很快，已经推荐给同事。", "2"},
                {"3", "早起的鸟", "5", "米粒换的，保温效果不错。", "5"},
                {"3", "小满", "4", "颜色很好看。", "1"},
                {"5", "吃货一枚", "5", "坚果很新鲜。", "3"},
        };
        for (String[] x : comments) {
            Data.Comment c = new Data.Comment();
            c.id = d.comments.size() + 1;
            c.goods_id = Integer.parseInt(x[0]);
            c.username = x[1];
            c.faceimg = "/uploads/face/default.png";
            c.star = Integer.parseInt(x[2]);
            c.content = x[3];
            c.create_time = daysAgo(b, Integer.parseInt(x[4]));
            d.comments.add(c);
        }

        // id, kind, title, body
        String[][] docs = {
                {"1", "help", "如何添加闹钟？", "<p>在闹钟页点击右上角的“+”，选择一个快捷模板，设置时间、重复周期和铃声后保存即可。</p>"},
                {"2", "help", "米粒有什么用？", "<p>米粒可以在商城兑换商品。每日签到、分享和观看广告都能获得米粒。</p>"},
                {"3", "help", "如何查看订单？", "<p>在“我的”页点击“我的订单”，可按待付款、待发货、待收货、待晒单查看。</p>"},
                {"11", "ys", "隐私政策", "<h3>隐私政策</h3><p>我们只收集提供服务所必需的信息：手机号用于登录，收货地址用于配送。</p>"},
                {"12", "ys", "用户服务协议", "<h3>用户服务协议</h3><p>使用本应用即表示您同意遵守本协议。米粒不可转让、不可提现。</p>"},
                {"13", "ys", "第三方信息共享清单", "<h3>第三方信息共享清单</h3><p>微信登录与分享、支付宝支付、广告服务。</p>"},
                {"21", "about", "关于我们", "<h3>关于我们</h3><p>一款闹钟与签到积分应用：按时起床，签到攒米粒，米粒换好礼。</p>"},
        };
        for (String[] x : docs) {
            Data.Doc doc = new Data.Doc();
            doc.id = Integer.parseInt(x[0]);
            doc.kind = x[1];
            doc.title = x[2];
            doc.body = x[3];
            d.docs.put(doc.id, doc);
        }

        String[][] videos = {{"新手入门：添加第一个闹钟", "/uploads/video/clock.mp4"}, {"如何用米粒兑换商品", "/uploads/video/shop.mp4"}};
        for (String[] x : videos) {
            Data.Video v = new Data.Video();
            v.id = d.videos.size() + 1;
            v.title = x[0];
            v.video = x[1];
            d.videos.add(v);
        }

        String[][] types = {{"系统通知", "/uploads/icon/notice.png"}, {"活动消息", "/uploads/icon/activity.png"}};
        for (String[] x : types) {
            Data.MessageType t = new Data.MessageType();
            t.id = d.messageTypes.size() + 1;
            t.title = x[0];
            t.litpic = x[1];
            d.messageTypes.add(t);
        }

        // type, title, description, molds, aid, days ago (oldest first); "article" ones are also articles
        String[][] messages = {
                {"1", "欢迎使用", "感谢您的加入，先来设置一个起床闹钟吧。", "article", "1", "10"},
                {"1", "米粒规则说明", "每日签到：周一5米粒，之后每天多5米粒；每日分享20米粒；每看一次广告10米粒，每天最多10次。", "article", "2", "7"},
                {"2", "新品上架：无线蓝牙耳机", "限时特价99元，点击查看。", "shop", "1", "4"},
                {"2", "米粒兑好礼：保温杯", "800米粒即可兑换不锈钢保温杯。", "shop", "3", "1"},
        };
        for (String[] x : messages) {
            Data.Message m = new Data.Message();
            m.id = d.messages.size() + 1;
            m.type = Integer.parseInt(x[0]);
            m.title = x[1];
            m.description = x[2];
            m.body = "<p>" + x[2] + "</p>";
            m.litpic = d.messageTypes.get(m.type - 1).litpic;
            m.molds = x[3];
            m.aid = Integer.parseInt(x[4]);
            m.create_time = daysAgo(b, Integer.parseInt(x[5]));
            d.messages.add(m);
            if (m.molds.equals("article")) {
                Data.Article a = new Data.Article();
                a.id = m.aid;
                a.title = m.title;
                a.description = m.description;
                a.body = m.body;
                a.litpic = "/uploads/article/" + a.id + ".jpg";
                a.create_time = m.create_time;
                d.articles.put(a.id, a);
            }
        }

        // category, id, title, times, datetype, bell (assets/json/audio.json), type (1 = single time)
        String[][] templates = {
                {"常用闹钟", "1", "自定义", "07:00", "1,2,3,4,5,6,7", "Chime", "1"},
                {"常用闹钟", "2", "起床", "07:30", "1,2,3,4,5", "Dawn", "1"},
                {"常用闹钟", "3", "午休", "13:30", "1,2,3,4,5", "Bell", "1"},
                {"常用闹钟", "4", "睡觉", "22:30", "1,2,3,4,5,6,7", "Chime", "1"},
                {"多次提醒", "5", "吃药", "08:00;12:00;18:00", "1,2,3,4,5,6,7", "Beep", "2"},
                {"多次提醒", "6", "喝水", "09:00;11:00;15:00;17:00", "1,2,3,4,5", "Bell", "2"},
        };
        for (String[] x : templates) {
            int last = d.clockTemplates.size() - 1;
            if (last < 0 || !d.clockTemplates.get(last).name.equals(x[0])) {
                Data.ClockCategory cat = new Data.ClockCategory();
                cat.name = x[0];
                d.clockTemplates.add(cat);
                last++;
            }
            Data.Clock c = new Data.Clock();
            c.id = Integer.parseInt(x[1]);
            c.tid = c.id;
            c.title = x[2];
            c.times = x[3];
            c.datetype = x[4];
            c.songtype = x[5];
            c.bofang_num = 1;
            c.is_open = 1;
            c.type = Integer.parseInt(x[6]);
            d.clockTemplates.get(last).childs.add(c);
        }

        for (int price : new int[]{6, 30, 68, 128}) {
            Data.RechargeRule r = new Data.RechargeRule();
            r.price = String.valueOf(price);
            r.jifen = price * 100;
            d.rechargeRules.add(r);
        }
    }

    private static String daysAgo(Backend b, int days) {
        return LocalDateTime.now(b.clock).minusDays(days).withHour(9).withMinute(30).withSecond(0)
                .format(Backend.TIME);
    }
}
