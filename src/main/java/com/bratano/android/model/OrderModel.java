/*
 * Plain data holder with one getter and one setter per field. Each setter stores its value as
 * passed, and each getter returns it, with no checks, trimming or conversion. int fields read 0
 * until set and String fields read null. toString joins the values into one line for logging.
 */
package com.bratano.android.model;

public class OrderModel {

    /**
     * These int fields read 0 until set, so a stored 0 can't be told apart from a value never set.
     */
    private int id;
    private int type;
    private int uid;
    private int is_price;
    private int status;
    /**
     * From here on the fields are Strings, except goods_id, goods_nums and addr_id. A String field
     * stays null until set, and toString prints it as 'null' inside quotes.
     */
    private String orderno;
    private String yunfei;
    private String all_jifen;
    private String all_price;
    /**
     * These two are ints, so they read 0, not null, when never set.
     */
    private int goods_id;
    private int goods_nums;
    private String goods_title;
    private String goods_litpic;
    private String guige_name;
    private String guige_img;
    private String goods_price;
    private String goods_jifen;
    /**
     * The only int among the fields that follow; the rest are Strings.
     */
    private int addr_id;
    private String user_name;
    private String user_phone;
    private String user_dizhi;
    private String user_beizhu;
    private String pay_endtime;
    private String pay_time;
    private String pay_type;
    private String pay_payno;
    private String pay_amount;
    private String kuaidi_time;
    private String kuaidi_dm;
    private String kuaidi_name;
    private String kuaidi_no;
    private String shouhuo_time;
    private String create_time;
    private String update_time;

    /**
     * Setters accept null for String fields and any int, including negatives; no range is enforced
     * anywhere.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIs_price() {
        return is_price;
    }

    public void setIs_price(int is_price) {
        this.is_price = is_price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public String getAll_jifen() {
        return all_jifen;
    }

    public void setAll_jifen(String all_jifen) {
        this.all_jifen = all_jifen;
    }

    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(int goods_nums) {
        this.goods_nums = goods_nums;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_litpic() {
        return goods_litpic;
    }

    public void setGoods_litpic(String goods_litpic) {
        this.goods_litpic = goods_litpic;
    }

    public String getGuige_name() {
        return guige_name;
    }

    public void setGuige_name(String guige_name) {
        this.guige_name = guige_name;
    }

    public String getGuige_img() {
        return guige_img;
    }

    public void setGuige_img(String guige_img) {
        this.guige_img = guige_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_jifen() {
        return goods_jifen;
    }

    public void setGoods_jifen(String goods_jifen) {
        this.goods_jifen = goods_jifen;
    }

    public int getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(int addr_id) {
        this.addr_id = addr_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_dizhi() {
        return user_dizhi;
    }

    public void setUser_dizhi(String user_dizhi) {
        this.user_dizhi = user_dizhi;
    }

    public String getUser_beizhu() {
        return user_beizhu;
    }

    public void setUser_beizhu(String user_beizhu) {
        this.user_beizhu = user_beizhu;
    }

    public String getPay_endtime() {
        return pay_endtime;
    }

    public void setPay_endtime(String pay_endtime) {
        this.pay_endtime = pay_endtime;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_payno() {
        return pay_payno;
    }

    public void setPay_payno(String pay_payno) {
        this.pay_payno = pay_payno;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getKuaidi_time() {
        return kuaidi_time;
    }

    public void setKuaidi_time(String kuaidi_time) {
        this.kuaidi_time = kuaidi_time;
    }

    public String getKuaidi_dm() {
        return kuaidi_dm;
    }

    public void setKuaidi_dm(String kuaidi_dm) {
        this.kuaidi_dm = kuaidi_dm;
    }

    public String getKuaidi_name() {
        return kuaidi_name;
    }

    public void setKuaidi_name(String kuaidi_name) {
        this.kuaidi_name = kuaidi_name;
    }

    public String getKuaidi_no() {
        return kuaidi_no;
    }

    public void setKuaidi_no(String kuaidi_no) {
        this.kuaidi_no = kuaidi_no;
    }

    public String getShouhuo_time() {
        return shouhuo_time;
    }

    public void setShouhuo_time(String shouhuo_time) {
        this.shouhuo_time = shouhuo_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes and ints are not. For example, id 3 with
        // orderno A1 prints as id=3, orderno='A1'.
        return "OrderModel{" +
                "id=" + id +
                ", type=" + type +
                ", uid=" + uid +
                ", status=" + status +
                ", orderno='" + orderno + '\'' +
                ", yunfei='" + yunfei + '\'' +
                ", all_price='" + all_price + '\'' +
                ", goods_id=" + goods_id +
                ", goods_nums=" + goods_nums +
                ", goods_title='" + goods_title + '\'' +
                ", goods_litpic='" + goods_litpic + '\'' +
                ", guige_name='" + guige_name + '\'' +
                ", guige_img='" + guige_img + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", addr_id=" + addr_id +
                ", user_name='" + user_name + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", user_dizhi='" + user_dizhi + '\'' +
                ", user_beizhu='" + user_beizhu + '\'' +
                ", pay_endtime='" + pay_endtime + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", pay_payno='" + pay_payno + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", kuaidi_time='" + kuaidi_time + '\'' +
                ", kuaidi_dm='" + kuaidi_dm + '\'' +
                ", kuaidi_name='" + kuaidi_name + '\'' +
                ", kuaidi_no='" + kuaidi_no + '\'' +
                ", shouhuo_time='" + shouhuo_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
