/* Stand-in for the app's server (not available here): part of the in-memory backend replacement in stubs/server. */
package com.bratano.server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static com.bratano.server.Backend.bad;
import static com.bratano.server.Backend.filter;
import static com.bratano.server.Backend.newestFirst;
import static com.bratano.server.Backend.ok;
import static com.bratano.server.Backend.map;

/** Clocks, sign-in and tasks, points lines, messages and the help documents. */
final class Daily {

    /** Ads a user may watch for points per day, and the points for each. */
    static final int AD_NUMS = 10;
    static final int AD_JIFEN = 10;
    static final int SHARE_JIFEN = 20;
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private Daily() {}

    static void register(Backend b) {
        Data data = b.data;

        // ---- clocks: the app reads info as text on every answer, so a refusal carries its message there too ----
        clock(b, "naozhong/kuaijie_naozhong", r -> data.clockTemplates);
        clock(b, "naozhong/mylist", r -> {
            Data.User u = r.user();
            return filter(data.clocks.values(), c -> c.uid == u.id);
        });
        clock(b, "naozhong/create", r -> {
            Data.User u = r.user();
            Data.Clock t = null;
            int tid = r.i("tid");
            for (Data.ClockCategory cat : data.clockTemplates) {
                for (Data.Clock x : cat.childs) {
                    if (x.id == tid) t = x;
                }
            }
            if (t == null) throw bad("闹钟模板不存在");
            Data.Clock c = new Data.Clock();
            c.uid = u.id;
            c.tid = t.id;
            c.type = t.type;
            fillClock(r, c, t.title);
            c.id = b.newId();
            data.clocks.put(c.id, c);
            return ok("添加成功", c);
        });
        clock(b, "naozhong/edit", r -> {
            Data.Clock c = myClock(b, r);
            fillClock(r, c, c.title);
            return ok("修改成功", c);
        });
        clock(b, "naozhong/del", r -> {
            data.clocks.remove(myClock(b, r).id);
            return ok("删除成功", "删除成功");
        });
        clock(b, "naozhong/setNaozhongStatus", r -> {
            Data.Clock c = myClock(b, r);
            c.is_open = flag(r, "is_open");
            return ok("设置成功", c.is_open == 1 ? "闹钟已开启" : "闹钟已关闭");
        });

        // ---- sign-in and tasks ----
        b.api.put("qiandao/index", r -> {
            Data.User u = r.user();
            List<Object> week = new ArrayList<>();
            LocalDate monday = b.today().minusDays(b.today().getDayOfWeek().getValue() - 1);
            for (int i = 0; i < 7; i++) {
                week.add(map("day", WEEK[i], "is_qiandao", u.signed.contains(monday.plusDays(i)) ? 1 : 0,
                        "jifen", signJifen(i + 1)));
            }
            return map("user", map("id", u.id, "username", u.username, "jifen", u.jifen,
                    "qiandao_days", signDays(b, u)), "myqd_list", week);
        });
        b.api.put("qiandao/qiandao", r -> {
            int got = sign(b, r.user());
            return ok("签到成功，获得" + got + "米粒", String.valueOf(got));
        });
        b.api.put("workers/getMyWorkers", r -> {
            Data.User u = r.user();
            return map("is_band_phone", u.phone.isEmpty() ? 0 : 1, "is_qiandao_call", u.qiandaoCall ? 1 : 0,
                    "is_share_today", b.today().equals(u.sharedOn) ? 1 : 0,
                    "today_qiandao", u.signed.contains(b.today()) ? 1 : 0,
                    "gg_count", adsToday(b, u), "ad_nums", AD_NUMS, "jf_adsaddnums", AD_JIFEN);
        });
        b.api.put("workers/shareOk", r -> {
            Data.User u = r.user();
            if (b.today().equals(u.sharedOn)) throw bad("今天已经分享过了");
            u.sharedOn = b.today();
            b.jifen(u, 0, SHARE_JIFEN, "每日分享");
            return ok("分享成功，获得" + SHARE_JIFEN + "米粒", String.valueOf(SHARE_JIFEN));
        });
        b.api.put("workers/setQiandaoCall", r -> {
            Data.User u = r.user();
            u.qiandaoCall = flag(r, "status") == 1;
            return ok("设置成功", u.qiandaoCall ? "签到提醒已开启" : "签到提醒已关闭");
        });
        b.api.put("help/isOpenads", r -> b.adsOpen ? "1" : "0");
        b.api.put("adback", r -> {
            Data.User u = r.user();
            int type = r.i("type");
            if (type != 1 && type != 2) throw bad("参数错误：type");
            if (adsToday(b, u) >= AD_NUMS) throw bad("今天的广告奖励已领完");
            u.adsCount = adsToday(b, u) + 1;
            u.adsOn = b.today();
            b.jifen(u, 0, AD_JIFEN, "观看广告奖励");
            return ok("领取成功", String.valueOf(AD_JIFEN));
        });
        b.api.put("user/myJifenList", r -> {
            Data.User u = r.user();
            int type = r.i("type", -1);
            return r.page(filter(data.jifenLogs, l -> l.uid == u.id && (type < 0 || l.type == type)));
        });

        // ---- messages ----
        b.api.put("user/messageType", r -> data.messageTypes);
        b.api.put("user/myMessage", r -> {
            r.user();
            int type = r.i("type", 0);
            List<Data.Message> list = newestFirst(
                    filter(data.messages, m -> type == 0 || m.type == type));
            return r.has("page") || r.has("size") ? r.page(list) : map("data", list, "total", list.size());
        });
        b.api.put("article/read", r -> {
            Data.Article a = data.articles.get(r.i("id"));
            if (a == null) throw bad("文章不存在");
            return a;
        });

        // ---- documents ----
        b.api.put("help/index", r -> titles(b, "help"));
        b.api.put("help/yslist", r -> titles(b, "ys"));
        b.api.put("help/read", r -> doc(b, r.i("id")));
        b.api.put("help/ysxieyi", r -> doc(b, Seed.DOC_PRIVACY));
        b.api.put("help/fwxieyi", r -> doc(b, Seed.DOC_SERVICE));
        b.api.put("help/about", r -> doc(b, Seed.DOC_ABOUT));
        b.api.put("help/videoList", r -> {
            List<Object> out = new ArrayList<>();
            for (Data.Video v : data.videos) out.add(map("id", v.id, "title", v.title, "video", b.baseUrl() + v.video));
            return out;
        });
        b.api.put("help/getPayJifenGz", r -> data.rechargeRules);
    }

    /** Signs today for the user and adds the day's points; refused the second time. */
    static int sign(Backend b, Data.User u) {
        if (!u.signed.add(b.today())) throw bad("今天已经签到过了");
        int got = signJifen(b.today().getDayOfWeek().getValue());
        b.jifen(u, 0, got, "每日签到");
        return got;
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    static int signDays(Backend b, Data.User u) {
        LocalDate d = u.signed.contains(b.today()) ? b.today() : b.today().minus(1, ChronoUnit.DAYS);
        int n = 0;
        while (u.signed.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** Monday 5 米粒, each later day 5 more (as CenterActivity shows). */
    private static int signJifen(int dayOfWeek) {
        return 5 * dayOfWeek;
    }

    private static int adsToday(Backend b, Data.User u) {
        return b.today().equals(u.adsOn) ? u.adsCount : 0;
    }

    private static void clock(Backend b, String path, Backend.Route route) {
        b.api.put(path, r -> {
            try {
                return route.call(r);
            } catch (Backend.Refused e) {
                throw new Backend.Refused(e.code, e.getMessage(), e.getMessage());
            }
        });
    }

    private static Data.Clock myClock(Backend b, Backend.Req r) {
        Data.Clock c = b.data.clocks.get(r.i("id"));
        if (c == null || c.uid != r.user().id) throw bad("闹钟不存在");
        return c;
    }

    private static void fillClock(Backend.Req r, Data.Clock c, String defaultTitle) {
        String times = r.s("times");
        for (String t : times.split(";")) {
            String[] hm = t.split(":");
            if (hm.length != 2 || !hm[0].matches("\\d{1,2}") || !hm[1].matches("\\d{1,2}")
                    || Integer.parseInt(hm[0]) > 23 || Integer.parseInt(hm[1]) > 59) {
                throw bad("闹钟时间格式不正确");
            }
        }
        String datetype = r.s("datetype");
        if (!datetype.matches("[1-7](,[1-7])*")) throw bad("重复周期不正确");
        int bofang = r.i("bofang_num", 1);
        if (bofang < 0) throw bad("播放次数不正确");
        c.title = r.s("title", defaultTitle);
        c.times = times;
        c.datetype = datetype;
        c.songtype = r.s("songtype");
        c.bofang_num = bofang;
        c.is_open = r.has("is_open") ? flag(r, "is_open") : 1;
    }

    private static int flag(Backend.Req r, String k) {
        int v = r.i(k);
        if (v != 0 && v != 1) throw bad("参数错误：" + k);
        return v;
    }

    private static List<Object> titles(Backend b, String kind) {
        List<Object> out = new ArrayList<>();
        for (Data.Doc d : b.data.docs.values()) {
            if (d.kind.equals(kind)) out.add(map("id", d.id, "title", d.title));
        }
        return out;
    }

    private static Data.Doc doc(Backend b, int id) {
        Data.Doc d = b.data.docs.get(id);
        if (d == null) throw bad("文档不存在");
        return d;
    }
}
