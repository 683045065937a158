/* Stand-in for the app's server (not available here): part of the in-memory backend replacement in stubs/server. */
package com.bratano.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's state. Record fields are named as the app's JSON keys; transient fields stay on
 * the server.
 */
final class Data {

    int lastId = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Long> smsSent = new HashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<JifenLog> jifenLogs = new ArrayList<>();
    final Map<Integer, Clock> clocks = new LinkedHashMap<>();
    final List<ClockCategory> clockTemplates = new ArrayList<>();
    final List<MessageType> messageTypes = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Doc> docs = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();
    final List<RechargeRule> rechargeRules = new ArrayList<>();
    /** Region id → name, as the app's city picker sends them. */
    final Map<String, String> regions = new HashMap<>();

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    static final class User {
        int id;
        String username;
        String faceimg;
        String phone = "";
        int jifen;
        transient String password;
        transient String openid;
        transient String guide;
        transient boolean qiandaoCall;
        transient final Set<LocalDate> signed = new HashSet<>();
        transient LocalDate sharedOn;
        transient LocalDate adsOn;
        transient int adsCount;
        transient final Set<Integer> favourites = new LinkedHashSet<>();
    }

    static final class Category {
        int id;
        String catname;
    }

    static final class Goods {
        int id;
        int tid;
        String title;
        String litpic;
        List<String> imgs = new ArrayList<>();
        String body;
        String price;
        String y_price;
        String jifen;
        int is_price;
        int kucun;
        int shou_nums;
        int hits;
        String yunfei;
        List<Spec> guige = new ArrayList<>();
        String create_time;
    }

    static final class Spec {
        String name;
        String img;
        int kucun;
        String price;
        String jifen;
    }

    static final class Comment {
        int id;
        int goods_id;
        String username;
        String faceimg;
        String content;
        int star;
        String create_time;
    }

    static final class Address {
        int id;
        transient int uid;
        String name;
        String phone;
        String areaname;
        String address;
        int isdefault;
        String province_id;
        String city_id;
        String district_id;
    }

    static final class Order {
        int id;
        int type;
        int uid;
        int is_price;
        int status;
        String orderno;
        String yunfei = "0.00";
        String all_jifen = "0";
        String all_price = "0.00";
        int goods_id;
        int goods_nums;
        String goods_title = "";
        String goods_litpic = "";
        String guige_name = "";
        String guige_img = "";
        String goods_price = "0.00";
        String goods_jifen = "0";
        int addr_id;
        String user_name = "";
        String user_phone = "";
        String user_dizhi = "";
        String user_beizhu = "";
        String pay_endtime = "";
        String pay_time = "";
        String pay_type = "";
        String pay_payno = "";
        String pay_amount = "";
        String kuaidi_time = "";
        String kuaidi_dm = "";
        String kuaidi_name = "";
        String kuaidi_no = "";
        String shouhuo_time = "";
        String create_time;
        String update_time;
    }

    static final class JifenLog {
        int id;
        transient int uid;
        String title;
        String create_time;
        int type;
        int jifen;
    }

    static final class Clock {
        int id;
        transient int uid;
        String title;
        String times;
        String datetype;
        String songtype;
        int bofang_num;
        int is_open;
        int type;
        int tid;
    }

    static final class ClockCategory {
        String name;
        List<Clock> childs = new ArrayList<>();
    }

    static final class MessageType {
        int id;
        String title;
        String litpic;
    }

    static final class Message {
        int id;
        int type;
        String title;
        String description;
        String create_time;
        String body;
        String litpic;
        int isread;
        String molds;
        int aid;
    }

    static final class Article {
        int id;
        String title;
        String description;
        String body;
        String litpic;
        String create_time;
    }

    /** Help entries, privacy documents and the about page; kind picks the list. */
    static final class Doc {
        int id;
        transient String kind;
        String title;
        String body;
    }

    static final class Video {
        int id;
        String title;
        String video;
    }

    static final class RechargeRule {
        String price;
        int jifen;
    }
}
