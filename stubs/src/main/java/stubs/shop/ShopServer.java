/*
 * Stand-in for the app's shop backend (xbdz-background), which can't be had: a small working server on
 * 127.0.0.1 that keeps its state in memory, starting from seed.json on the class path (stubs/shop/seed.json),
 * and answers every endpoint the app calls, computed from that state.
 * The app sends form-encoded POSTs to http(s)://<host>/xbdz-background/sp/<endpoint> or /background/sp/<endpoint>;
 * the OkGo replacement rewrites scheme, host and port of every URL to the address given by the system property
 * okgo.base.url (or env OKGO_BASE_URL), e.g. -Dokgo.base.url=http://127.0.0.1:8080, so that they reach this server.
 * Answers: {"errcode":"200","errmsg":"success","data":{...}}; a failure has another errcode, a Chinese errmsg and
 * data null ("401" for an unknown uuid/token pair). SMS codes go to SmsGateway, which prints them on the log.
 * Run: java stubs.shop.ShopServer (port from -Dshop.port, else env SHOP_PORT, else 8080; needs only gson).
 * Seeded: user 13000000000, password 123456, session uuid "u1" / token "t1".
 */
package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ShopServer {

    private final HttpServer http;
    private final JsonObject state;
    private final SmsGateway sms = new SmsGateway();
    private final Map<String, String> codes = new HashMap<>();      // phone + "/" + type -> code not used yet
    private final Map<String, String> lastCodes = new HashMap<>();  // phone -> last code sent
    private final Random random = new Random();
    private int seq = 100;                                          // for new ids

    private ShopServer(HttpServer http) throws IOException {
        this.http = http;
        try (Reader in = new InputStreamReader(ShopServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(in).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        for (JsonObject c : objs(state.getAsJsonArray("coupons"))) {
            c.addProperty("validendTime", now + c.get("validDays").getAsLong() * 24 * 3600 * 1000);
        }
        http.createContext("/", this::handle);
    }

    /** Starts a server with fresh state from seed.json on 127.0.0.1:port (0 = a free port). */
    public static ShopServer start(int port) {
        try {
            ShopServer server = new ShopServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to that phone (as the user reads it), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The live state (seed.json's shape): users with their cart, coupons, addresses and orders; sessions. */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) {
        String port = System.getProperty("shop.port", System.getenv("SHOP_PORT"));
        ShopServer server = start(port == null || port.trim().isEmpty() ? 8080 : Integer.parseInt(port.trim()));
        System.out.println("[shop] listening on http://127.0.0.1:" + server.port()
                + " (point the app at it: -Dokgo.base.url=http://127.0.0.1:" + server.port() + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf("/sp/");
        String route = at < 0 ? path : path.substring(at + 4).trim();
        Map<String, String> p = new HashMap<>();
        form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        JsonObject answer;
        try {
            answer = obj("errcode", "200", "errmsg", "success", "data", call(route, p));
        } catch (Fail f) {
            answer = obj("errcode", f.code, "errmsg", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = obj("errcode", "500", "errmsg", "服务器错误，请稍后再试", "data", null);
        }
        System.out.println("[shop] " + route + " -> " + answer.get("errcode").getAsString() + " " + answer.get("errmsg").getAsString());
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- endpoints ----

    private synchronized JsonElement call(String route, Map<String, String> p) {
        String phone = arg(p, "phone");
        switch (route) {
            case "moblie/findMobile":
                return obj("type", user("mobile", checkPhone(phone)) == null ? "1" : "2");
            case "moblie/sendCode": {
                String type = arg(p, "type");
                if (!Arrays.asList("1", "2", "3", "4").contains(type)) throw fail("验证码类型不正确");
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                codes.put(checkPhone(phone) + "/" + type, code);
                lastCodes.put(phone, code);
                sms.send(phone, type, code);
                return obj();
            }
            case "moblie/codeLogin": {
                String code = arg(p, "code");
                if (!useCode(phone, "1", code) && !useCode(phone, "2", code)) throw fail("验证码错误");
                JsonObject u = user("mobile", phone);
                return login(u != null ? u : newUser(phone));
            }
            case "moblie/passWordlogin": {
                JsonObject u = user("mobile", phone);
                if (u == null || str(u, "passWord").isEmpty() || !str(u, "passWord").equals(arg(p, "passWord"))) {
                    throw fail("手机号或密码错误");
                }
                return login(u);
            }
            case "moblie/editPassWord": {
                JsonObject u = user("mobile", phone);
                if (u == null) throw fail("该手机号尚未注册");
                // the first password (set right after signing up by code) needs none; a reset needs the code sent with type 1
                if (!str(u, "passWord").isEmpty() && !useCode(phone, "1", arg(p, "code"))) throw fail("验证码错误");
                u.addProperty("passWord", checkPassword(arg(p, "passWord")));
                return obj();
            }
        }
        JsonObject u = auth(p);
        switch (route) {
            case "appMyApi/getUserMessage":
                return obj("userName", str(u, "userName"), "sex", str(u, "sex"), "mobile", str(u, "mobile"),
                        "orderNum1", orders(u, "1").size(), "orderNum2", orders(u, "2").size(),
                        "orderNum3", orders(u, "3").size(), "orderNum4", orders(u, "").size());
            case "appMyApi/editUserMessage":
                return editUser(u, p);

            case "appProductsApi/findProductsResourcesList": {
                List<String> ids = new ArrayList<>();
                for (JsonElement e : state.getAsJsonArray("carousel")) ids.add(e.getAsString());
                JsonArray pages = new JsonArray();
                for (int i = 0; i + 6 <= ids.size(); i += 6) {   // pages of exactly 6
                    JsonArray page = new JsonArray();
                    for (String id : ids.subList(i, i + 6)) page.add(obj("productsId", id, "url", picture(product(id))));
                    pages.add(page);
                }
                return obj("productsNum", cartCount(u), "mapList", pages);
            }
            case "appProductsApi/findProductsSaleList": {
                List<JsonObject> tops = subSpecies("");
                JsonArray rows = new JsonArray();
                for (JsonObject s : page(tops, p)) {
                    rows.add(obj("speciesId", str(s, "id"), "speciesName", str(s, "name"),
                            "products", productList(products(x -> inSpecies(x, str(s, "id"))))));
                }
                boolean first = toInt(arg(p, "pageNo"), 1) <= 1;
                return obj("count", tops.size(), "sale", productList(first ? products(x -> bool(x, "sale")) : Collections.emptyList()),
                        "speciesProducts", rows);
            }
            case "appProductsApi/findSpeciesList": {
                String parent = arg(p, "parentId");
                JsonArray list = new JsonArray();
                for (JsonObject s : subSpecies(parent)) list.add(obj("id", str(s, "id"), "name", str(s, "name")));
                return obj("productsNum", cartCount(u), "speciesList", list);
            }
            case "appProductsApi/findSpeciesProductsList": {
                String species = arg(p, "speciesId");
                List<JsonObject> all = products(x -> inSpecies(x, species));
                return obj("count", all.size(), "productsList", productList(page(all, p)));
            }
            case "appProductsApi/findTecommendProducts":
                return obj("productsList", productList(products(x -> bool(x, "recommend"))));
            case "appProductsApi/findProductsList": {
                String name = arg(p, "productsName");
                List<JsonObject> all = products(x -> str(x, "productsName").contains(name));
                return obj("count", all.size(), "productsNum", cartCount(u), "productsList", productList(page(all, p)));
            }
            case "appProductsApi/findProductsDetails": {
                JsonObject x = product(arg(p, "productsId"));
                JsonArray specs = new JsonArray();
                for (JsonObject g : objs(x.getAsJsonArray("specifications"))) {
                    specs.add(obj("id", str(g, "id"), "specificationSize", str(g, "size")));
                }
                JsonObject d = productItem(x);
                d.add("pictures", x.get("pictures").deepCopy());
                d.add("specifications", specs);
                d.addProperty("delivery", str(state, "deliveryNote"));
                d.addProperty("details", str(x, "details"));
                d.addProperty("productsNum", cartCount(u));
                return d;
            }

            case "shoppingCarApi/addProductsCart":
                return addToCart(u, p);
            case "shoppingCarApi/shoppingCart": {
                JsonArray list = new JsonArray();
                for (JsonObject r : objs(u.getAsJsonArray("cart"))) list.add(cartItem(r));
                return obj("productsNum", cartCount(u), "shoppingCartList", list);
            }
            case "shoppingCarApi/delectShoppingCart": {
                if (!removeIf(u.getAsJsonArray("cart"), cartRows(u, arg(p, "ids"))::contains)) throw fail("请选择要删除的商品");
                return obj();
            }

            case "appUserCouponsApi/findGetCoupon": {
                JsonArray list = new JsonArray();
                for (JsonObject c : unclaimed(u)) list.add(couponItem(c));
                return obj("couponsList", list);
            }
            case "appUserCouponsApi/receiveCoupons": {
                List<JsonObject> unclaimed = unclaimed(u);
                if (unclaimed.isEmpty()) throw fail("没有可领取的优惠券");
                for (JsonObject c : unclaimed) u.getAsJsonArray("coupons").add(obj("id", str(c, "id"), "used", false));
                return obj();
            }
            case "appUserCouponsApi/myCoupons": {
                String cartIds = arg(p, "shoppingCartIds");
                double total = cartIds.isEmpty() ? 0 : total(cartRows(u, cartIds));
                JsonArray list = new JsonArray();
                for (JsonObject mine : objs(u.getAsJsonArray("coupons"))) {
                    JsonObject c = find(state.getAsJsonArray("coupons"), "id", str(mine, "id"));
                    if (!bool(mine, "used") && (cartIds.isEmpty() || num(c, "spendMoney") <= total)) list.add(couponItem(c));
                }
                return obj("listData", list);
            }

            case "appAddressApi/getAddAddress": {
                JsonArray list = new JsonArray();
                for (JsonObject a : objs(u.getAsJsonArray("addresses"))) list.add(addressItem(a));
                return obj("listData", list);
            }
            case "appAddressApi/saveAddress":
                return saveAddress(u, p);
            case "appAddressApi/deleteAddress": {
                String id = arg(p, "addressId");
                if (!removeIf(u.getAsJsonArray("addresses"), a -> str(a, "id").equals(id))) throw fail("该地址不存在");
                return obj();
            }
            case "appAddressApi/addressEdit":
                return obj("provinceList", regions(""));
            case "appAddressApi/updataAddress":
                return obj("address", addressItem(address(u, arg(p, "id"))), "provinceList", regions(""));
            case "appAddressApi/linkageArea":
                if (!arg(p, "type").equals("3") && !arg(p, "type").equals("4")) throw fail("地区类型不正确");
                return obj("listData", regions(arg(p, "code")));

            case "appUserOrderApi/getUserOrder": {
                List<JsonObject> all = orders(u, arg(p, "orderStatu"));
                JsonArray list = new JsonArray();
                for (JsonObject o : page(all, p)) list.add(orderItem(o));
                return obj("count", all.size(), "userOrderList", list);
            }
            case "appUserOrderApi/cancelOrder": {
                JsonObject o = order(u, arg(p, "orderId"));
                String from = str(o, "status"), sign = arg(p, "signInStatus");
                String to = sign.equals("1") && from.equals("1") ? "0"      // cancelled
                        : sign.equals("2") && from.equals("3") ? "4"        // received: done
                        : sign.equals("2") && from.equals("4") ? "5" : null; // ended: leaves the lists
                if (to == null) throw fail("该订单当前状态不能进行此操作");
                o.addProperty("status", to);
                return obj();
            }
            case "appUserOrderApi/getDeliveryType":
                return obj("deliveryType", str(order(u, arg(p, "orderId")), "deliveryType"));
            case "appUserOrderApi/logistics": {
                return obj("listData", order(u, arg(p, "orderId")).get("logistics").deepCopy());
            }
            case "appUserOrderApi/submitOrder":
                return submitOrder(u, p);

            case "screenProductsApi/screenProducts": {
                String type = arg(p, "type");
                if (type.equals("1")) {
                    JsonElement products;
                    try {
                        products = new JsonParser().parse(arg(p, "products"));
                    } catch (RuntimeException e) {
                        products = null;
                    }
                    if (products == null || !products.isJsonArray()) throw fail("商品信息格式不正确");
                    u.add("screenProducts", products);
                } else if (type.equals("3")) {
                    u.remove("screenProducts");
                } else {
                    throw fail("操作类型不正确");
                }
                return obj();
            }
        }
        throw new Fail("404", "接口不存在：" + route);
    }

    // ---- accounts ----

    private JsonObject auth(Map<String, String> p) {
        JsonElement s = state.getAsJsonObject("sessions").get(arg(p, "uuid"));
        if (s == null || arg(p, "token").isEmpty() || !str(s.getAsJsonObject(), "token").equals(arg(p, "token"))) {
            throw new Fail("401", "登录已失效，请重新登录");
        }
        return user("id", str(s.getAsJsonObject(), "userId"));
    }

    private JsonObject login(JsonObject u) {
        String uuid = UUID.randomUUID().toString().replace("-", ""), token = UUID.randomUUID().toString().replace("-", "");
        state.getAsJsonObject("sessions").add(uuid, obj("token", token, "userId", str(u, "id")));
        return obj("uuid", uuid, "token", token);
    }

    private JsonObject newUser(String phone) {
        JsonObject u = obj("id", String.valueOf(++seq), "mobile", phone, "passWord", "",
                "userName", "用户" + phone.substring(7), "sex", "", "coupons", new JsonArray(), "cart", new JsonArray(),
                "addresses", new JsonArray(), "orders", new JsonArray());
        state.getAsJsonArray("users").add(u);
        return u;
    }

    private JsonObject user(String key, String value) {
        return find(state.getAsJsonArray("users"), key, value);
    }

    private boolean useCode(String phone, String type, String code) {
        String key = phone + "/" + type;
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private JsonObject editUser(JsonObject u, Map<String, String> p) {
        String code = arg(p, "code");
        switch (arg(p, "editType")) {
            case "1": {  // new phone; the code went to the old one with type 4
                String mobile = checkPhone(arg(p, "mobile")), old = str(u, "mobile");
                if (!arg(p, "phone").isEmpty() && !arg(p, "phone").equals(old)) throw fail("原手机号不正确");
                JsonObject other = user("mobile", mobile);
                if (other != null && other != u) throw fail("该手机号已被注册");
                if (!useCode(old, "4", code)) throw fail("验证码错误");
                u.addProperty("mobile", mobile);
                break;
            }
            case "2": {  // new password; the code went to the phone with type 3
                String password = checkPassword(arg(p, "password"));
                if (!useCode(str(u, "mobile"), "3", code)) throw fail("验证码错误");
                u.addProperty("passWord", password);
                break;
            }
            case "3":
                if (!Arrays.asList("", "1", "2").contains(arg(p, "sex"))) throw fail("性别不正确");
                u.addProperty("sex", arg(p, "sex"));
                break;
            case "4":
                if (arg(p, "userName").isEmpty()) throw fail("昵称不能为空");
                u.addProperty("userName", arg(p, "userName"));
                break;
            default:
                throw fail("修改类型不正确");
        }
        return obj();
    }

    private static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return phone;
    }

    private static String checkPassword(String password) {
        if (password.length() < 6) throw fail("密码至少6位");
        return password;
    }

    // ---- catalogue ----

    private JsonObject product(String id) {
        JsonObject x = find(state.getAsJsonArray("products"), "id", id);
        if (x == null) throw fail("商品不存在");
        return x;
    }

    private List<JsonObject> products(Predicate<JsonObject> filter) {
        return objs(state.getAsJsonArray("products")).stream().filter(filter).collect(Collectors.toList());
    }

    private List<JsonObject> subSpecies(String parentId) {
        return objs(state.getAsJsonArray("species")).stream().filter(s -> str(s, "parentId").equals(parentId)).collect(Collectors.toList());
    }

    /** In that category, or in one of its sub-categories. */
    private boolean inSpecies(JsonObject product, String speciesId) {
        JsonObject s = find(state.getAsJsonArray("species"), "id", str(product, "speciesId"));
        return str(product, "speciesId").equals(speciesId) || s != null && str(s, "parentId").equals(speciesId);
    }

    private static String picture(JsonObject product) {
        JsonArray pictures = product.getAsJsonArray("pictures");
        return pictures.size() == 0 ? "" : pictures.get(0).getAsString();
    }

    private static JsonObject spec(JsonObject product, String specId) {
        JsonArray specs = product.getAsJsonArray("specifications");
        JsonObject g = find(specs, "id", specId);
        return g != null ? g : specs.get(0).getAsJsonObject();
    }

    private static JsonObject productItem(JsonObject x) {
        return obj("id", str(x, "id"), "speciesId", str(x, "speciesId"), "productsName", str(x, "productsName"),
                "url", picture(x), "costPrice", num(x, "costPrice"), "originalPrice", num(x, "originalPrice"),
                "specificationSize", str(spec(x, ""), "size"), "remark", str(x, "remark"));
    }

    private static JsonArray productList(List<JsonObject> products) {
        JsonArray list = new JsonArray();
        for (JsonObject x : products) list.add(productItem(x));
        return list;
    }

    // ---- cart and coupons ----

    private JsonObject addToCart(JsonObject u, Map<String, String> p) {
        JsonArray cart = u.getAsJsonArray("cart");
        if (!arg(p, "id").isEmpty()) {  // set that row's quantity
            JsonObject r = find(cart, "id", arg(p, "id"));
            if (r == null) throw fail("购物车中没有该商品");
            int n = toInt(arg(p, "productsNum"), 0);
            if (n < 1) throw fail("商品数量不正确");
            r.addProperty("productsNum", n);
        } else {                        // one more of that product
            JsonObject x = product(arg(p, "productsId"));
            String specId = arg(p, "specificationId").isEmpty() ? str(spec(x, ""), "id") : arg(p, "specificationId");
            if (find(x.getAsJsonArray("specifications"), "id", specId) == null) throw fail("商品规格不存在");
            JsonObject r = null;
            for (JsonObject row : objs(cart)) {
                if (str(row, "productsId").equals(str(x, "id")) && str(row, "specificationId").equals(specId)) r = row;
            }
            if (r == null) {
                cart.add(obj("id", "r" + (++seq), "productsId", str(x, "id"), "specificationId", specId, "productsNum", 1));
            } else {
                r.addProperty("productsNum", r.get("productsNum").getAsInt() + 1);
            }
        }
        return obj("productsNum", cartCount(u));
    }

    private static int cartCount(JsonObject u) {
        int n = 0;
        for (JsonObject r : objs(u.getAsJsonArray("cart"))) n += r.get("productsNum").getAsInt();
        return n;
    }

    private JsonObject cartItem(JsonObject r) {
        JsonObject x = product(str(r, "productsId"));
        return obj("id", str(r, "id"), "productsId", str(x, "id"), "productsName", str(x, "productsName"),
                "photoUrl", picture(x), "salesPrice", money(num(x, "costPrice")),
                "specificationSize", str(spec(x, str(r, "specificationId")), "size"), "unit", str(x, "unit"),
                "productsNum", r.get("productsNum").getAsInt());
    }

    /** The user's cart rows among the comma-separated ids. */
    private static List<JsonObject> cartRows(JsonObject u, String ids) {
        Set<String> wanted = idSet(ids);
        return objs(u.getAsJsonArray("cart")).stream().filter(r -> wanted.contains(str(r, "id"))).collect(Collectors.toList());
    }

    private double total(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject r : rows) sum += num(product(str(r, "productsId")), "costPrice") * r.get("productsNum").getAsInt();
        return round(sum);
    }

    /** The coupons the user has not yet received. */
    private List<JsonObject> unclaimed(JsonObject u) {
        return objs(state.getAsJsonArray("coupons")).stream()
                .filter(c -> find(u.getAsJsonArray("coupons"), "id", str(c, "id")) == null).collect(Collectors.toList());
    }

    private static JsonObject couponItem(JsonObject c) {
        return obj("id", str(c, "id"), "couponName", str(c, "couponName"), "couponDes", str(c, "couponDes"),
                "couponMoney", num(c, "couponMoney"), "spendMoney", num(c, "spendMoney"),
                "validendTime", c.get("validendTime").getAsLong(), "phoneUrl", str(c, "phoneUrl"));
    }

    // ---- addresses ----

    private static JsonObject address(JsonObject u, String id) {
        JsonObject a = find(u.getAsJsonArray("addresses"), "id", id);
        if (a == null) throw fail("该地址不存在");
        return a;
    }

    private JsonObject addressItem(JsonObject a) {
        return obj("id", str(a, "id"), "userName", str(a, "userName"), "mobile", str(a, "mobile"),
                "provincesName", regionName(str(a, "provinces")), "cityName", regionName(str(a, "city")),
                "districtName", regionName(str(a, "district")), "specificAddress", str(a, "specificAddress"),
                "defaultStatus", str(a, "defaultStatus"));
    }

    private JsonObject saveAddress(JsonObject u, Map<String, String> p) {
        JsonArray addresses = u.getAsJsonArray("addresses");
        boolean isNew = arg(p, "id").isEmpty();
        JsonObject a = isNew ? new JsonObject() : address(u, arg(p, "id"));
        JsonObject changed = a.deepCopy();
        for (String key : new String[]{"userName", "mobile", "provinces", "city", "district", "specificAddress"}) {
            if (!arg(p, key).isEmpty()) changed.addProperty(key, arg(p, key));
            else if (isNew) throw fail("请填写完整的收货信息");
        }
        checkPhone(str(changed, "mobile"));
        JsonObject city = find(state.getAsJsonArray("regions"), "code", str(changed, "city"));
        JsonObject district = find(state.getAsJsonArray("regions"), "code", str(changed, "district"));
        if (city == null || district == null || !str(city, "parent").equals(str(changed, "provinces"))
                || !str(district, "parent").equals(str(changed, "city"))) {
            throw fail("所在地区不正确");
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) a.add(e.getKey(), e.getValue());
        if (isNew) {
            a.addProperty("id", "a" + (++seq));
            a.addProperty("defaultStatus", addresses.size() == 0 ? "1" : "0");
            addresses.add(a);
        }
        if (arg(p, "defaultStatus").equals("1")) {
            for (JsonObject other : objs(addresses)) other.addProperty("defaultStatus", other == a ? "1" : "0");
        }
        return obj();
    }

    private JsonArray regions(String parent) {
        JsonArray list = new JsonArray();
        for (JsonObject r : objs(state.getAsJsonArray("regions"))) {
            if (str(r, "parent").equals(parent)) list.add(obj("code", str(r, "code"), "name", str(r, "name")));
        }
        return list;
    }

    private String regionName(String code) {
        JsonObject r = find(state.getAsJsonArray("regions"), "code", code);
        return r == null ? "" : str(r, "name");
    }

    // ---- orders ----

    /** The user's orders in that status ("" = every listed status 1..4), newest first. */
    private static List<JsonObject> orders(JsonObject u, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objs(u.getAsJsonArray("orders"))) {
            String s = str(o, "status");
            if (status.isEmpty() ? Arrays.asList("1", "2", "3", "4").contains(s) : s.equals(status)) list.add(0, o);
        }
        return list;
    }

    private static JsonObject order(JsonObject u, String id) {
        JsonObject o = find(u.getAsJsonArray("orders"), "id", id);
        if (o == null) throw fail("该订单不存在");
        return o;
    }

    private JsonObject orderItem(JsonObject o) {
        JsonArray rows = new JsonArray();
        int count = 0;
        double sum = 0;
        for (JsonObject d : objs(o.getAsJsonArray("details"))) {
            JsonObject x = product(str(d, "productsId"));
            int n = d.get("productsNum").getAsInt();
            count += n;
            sum += num(d, "salesPrice") * n;
            rows.add(obj("productsId", str(x, "id"), "productsName", str(x, "productsName"), "photoUrl", picture(x),
                    "salesPrice", money(num(d, "salesPrice")), "productsNum", n));
        }
        double pay = Math.max(0, sum + num(o, "shippingFee") - num(o, "couponMoney"));
        return obj("id", str(o, "id"), "orderStatu", str(o, "status"), "productsNum", count, "salesPrice", money(pay),
                "shippingFee", num(o, "shippingFee"), "orderDetailsList", rows);
    }

    private JsonObject submitOrder(JsonObject u, Map<String, String> p) {
        List<JsonObject> rows = cartRows(u, arg(p, "shoppingCartIds"));
        if (rows.isEmpty()) throw fail("请选择要结算的商品");
        if (find(u.getAsJsonArray("addresses"), "id", arg(p, "addressId")) == null) throw fail("请选择收货地址");
        double couponMoney = 0;
        if (!arg(p, "couponId").isEmpty()) {
            JsonObject mine = find(u.getAsJsonArray("coupons"), "id", arg(p, "couponId"));
            JsonObject c = find(state.getAsJsonArray("coupons"), "id", arg(p, "couponId"));
            if (mine == null || c == null || bool(mine, "used") || num(c, "spendMoney") > total(rows)) throw fail("优惠券不可用");
            mine.addProperty("used", true);
            couponMoney = num(c, "couponMoney");
        }
        JsonArray details = new JsonArray();
        for (JsonObject r : rows) {
            details.add(obj("productsId", str(r, "productsId"), "specificationId", str(r, "specificationId"),
                    "productsNum", r.get("productsNum").getAsInt(), "salesPrice", num(product(str(r, "productsId")), "costPrice")));
        }
        JsonArray logistics = new JsonArray();
        logistics.add(obj("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()),
                "logisticsInfo", "订单已提交，等待付款"));
        JsonObject o = obj("id", "o" + (++seq), "status", "1", "deliveryType", "1", "shippingFee", 0.0,
                "couponMoney", couponMoney, "details", details, "logistics", logistics);
        u.getAsJsonArray("orders").add(o);
        removeIf(u.getAsJsonArray("cart"), rows::contains);
        return obj();
    }

    // ---- JSON and other helpers ----

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Fail fail(String message) {
        return new Fail("500", message);
    }

    /** A parameter, trimmed; "" when absent (or sent as "null"). */
    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, toInt(arg(p, "pageSize"), 10));
        int from = Math.min(all.size(), (Math.max(1, toInt(arg(p, "pageNo"), 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Set<String> idSet(String commaSeparated) {
        Set<String> ids = new HashSet<>();
        for (String id : commaSeparated.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static List<JsonObject> objs(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : objs(array)) if (str(o, key).equals(value)) return o;
        return null;
    }

    private static boolean removeIf(JsonArray array, Predicate<JsonObject> filter) {
        boolean removed = false;
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (filter.test(it.next().getAsJsonObject())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
