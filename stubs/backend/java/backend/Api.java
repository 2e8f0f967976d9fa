/*
 * Part of the stand-in for the app's PHP backend, which can't be had (see BackendServer). One
 * method per operation; BackendServer picks it by script and the method/type/progress/process
 * fields. Answers use the keys of the app's response models (their @SerializedName values), and
 * the success markers the app tests: "status" "1" (or 1 where the model has an int), "code" 1.
 */
package backend;

import backend.BackendServer.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Api {

    static final int PAGE_SIZE = 10;

    private final Data d;
    private final String base;

    Api(Data data, String baseUrl) {
        this.d = data;
        this.base = baseUrl;
    }

    // ---- small helpers -------------------------------------------------------------------------

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Refusal understood by every model: string "status", int "code". */
    static Map<String, Object> fail(String message) {
        return obj("status", "0", "code", 0, "message", message);
    }

    private static Map<String, Object> status(String message, Object... more) {
        Map<String, Object> m = obj("status", "1", "message", message);
        m.putAll(obj(more));
        return m;
    }

    private static Map<String, Object> code(String message, Object... more) {
        Map<String, Object> m = obj("code", 1, "message", message);
        m.putAll(obj(more));
        return m;
    }

    private String image(String name) {
        return base + "/images/" + name + ".jpg";
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static boolean matches(String search, String... values) {
        if (search.isEmpty()) return true;
        String s = search.toLowerCase(Locale.ROOT);
        for (String v : values) if (v != null && v.toLowerCase(Locale.ROOT).contains(s)) return true;
        return false;
    }

    /** One page of rows with the paging keys; no rows on that page gives code 0. */
    private static Map<String, Object> page(List<?> rows, String pageValue) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageValue));
        } catch (NumberFormatException ignored) {
        }
        int total = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = (page - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return obj("code", 0, "message", "No Record Found", "data", new ArrayList<>(),
                    "current_page", page, "next_page", page, "total_page", total);
        }
        List<?> data = rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
        return code("Success", "data", data, "current_page", page,
                "next_page", page < total ? page + 1 : page, "total_page", total);
    }

    // ---- login.php, profile.php ----------------------------------------------------------------

    Object login(Request r) {
        String mobile = r.get("username").trim();
        String password = r.get("password");
        if (mobile.isEmpty() || password.isEmpty()) return fail("Mobile number and password are required");
        for (Data.User u : d.users) {
            if (!u.mobile.equals(mobile)) continue;
            if (!u.password.equals(password)) return fail("Incorrect password");
            return status("Login Success", "details", Collections.singletonList(obj("id", u.id,
                    "name", u.name, "store_id", u.store_id, "shop", u.shop, "emp_type", u.emp_type)));
        }
        return fail("Mobile number is not registered");
    }

    Object profile(Request r) {
        Data.User u = d.user(r.get("u_id"));
        if (u == null) return fail("User not found");
        return status("Success", "details", Collections.singletonList(obj("name", u.name,
                "store_id", u.store_id, "shop", u.shop, "address", u.address,
                "date", now("yyyy-MM-dd HH:mm:ss"))));
    }

    // ---- attendance.php, attendance-in.php, attendance-out.php ---------------------------------

    private Data.Punch openPunch(String userId) {
        List<Data.Punch> list = d.punches(userId);
        if (list.isEmpty()) return null;
        Data.Punch last = list.get(list.size() - 1);
        return last.outtime == null ? last : null;
    }

    Object attendanceStatus(Request r) {
        String userId = r.get("u_id");
        if (d.user(userId) == null) return fail("User not found");
        List<Data.Punch> list = d.punches(userId);
        Data.Punch last = list.isEmpty() ? null : list.get(list.size() - 1);
        boolean in = last != null && last.outtime == null;
        boolean today = last != null && last.date.equals(now("yyyy-MM-dd"));
        String intime = in || today ? last.intime : "-";
        String outtime = !in && today ? last.outtime : "-";
        return status("Success", "data", Collections.singletonList(obj("current_time", now("HH:mm:ss"),
                "intime", intime, "outtime", outtime, "log_status", in ? "1" : "0")));
    }

    Object attendanceHistory(Request r) {
        String userId = r.get("u_id");
        Data.User u = d.user(userId);
        if (u == null) return fail("User not found");
        List<Object> rows = new ArrayList<>();
        List<Data.Punch> list = d.punches(userId);
        for (int i = list.size() - 1; i >= 0; i--) {
            Data.Punch p = list.get(i);
            rows.add(obj("date", p.date, "intime", p.intime, "outtime", p.outtime == null ? "-" : p.outtime,
                    "shop", u.shop));
        }
        return status("Success", "data", rows);
    }

    Object punchIn(Request r) {
        String userId = r.get("u_id");
        if (d.user(userId) == null) return fail("User not found");
        if (r.get("latitude").isEmpty() || r.get("longitude").isEmpty()) return fail("Location is required");
        if (openPunch(userId) != null) return fail("You have already punched in");
        Data.Punch p = new Data.Punch();
        p.date = now("yyyy-MM-dd");
        p.intime = now("HH:mm:ss");
        d.punches(userId).add(p);
        return status("Punched in at " + p.intime);
    }

    Object punchOut(Request r) {
        String userId = r.get("u_id");
        if (d.user(userId) == null) return fail("User not found");
        Data.Punch p = openPunch(userId);
        if (p == null) return fail("You have not punched in yet");
        p.outtime = now("HH:mm:ss");
        return status("Punched out at " + p.outtime);
    }

    // ---- category.php, product.php, sales_save.php ---------------------------------------------

    Object categories(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Category c : d.categories) rows.add(obj("id", c.id, "title", c.title));
        return status("Success", "data", rows);
    }

    /** Brands of a category, each with its products, the user's sales counts and display flags. */
    Object brandProducts(Request r) {
        String userId = r.get("userid");
        Map<String, String> counts = d.sales.get(userId);
        List<String> shown = d.display.get(userId);
        Map<String, Map<String, Object>> brands = new LinkedHashMap<>();
        for (Data.Product p : d.products) {
            if (!p.category_id.equals(r.get("categoryid"))) continue;
            Map<String, Object> brand = brands.get(p.brand_id);
            if (brand == null) {
                Data.Brand b = d.brand(p.brand_id);
                brand = obj("brandid", b.id, "brandname", b.name, "brandicon", image(b.icon),
                        "productlist", new ArrayList<>());
                brands.put(b.id, brand);
            }
            String count = counts != null && counts.containsKey(p.id) ? counts.get(p.id) : "0";
            int display = shown != null && shown.contains(p.id) ? 1 : 0;
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) brand.get("productlist");
            list.add(obj("productid", p.id, "productname", p.name, "salescount", count, "display", display));
        }
        if (brands.isEmpty()) return obj("status", 0, "message", "No products in this category");
        return obj("status", 1, "message", "Success", "data", new ArrayList<>(brands.values()));
    }

    /** type "1": salesdata [{brandid, productid, count}] sets those counts. */
    Object saveSales(Request r) {
        JsonArray rows = jsonArray(r.get("salesdata"));
        if (d.user(r.get("userid")) == null || rows == null) return obj("status", 0, "message", "Invalid data");
        Map<String, String> counts = d.sales.get(r.get("userid"));
        if (counts == null) {
            counts = new LinkedHashMap<>();
            d.sales.put(r.get("userid"), counts);
        }
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            String count = o.has("count") ? o.get("count").getAsString().trim() : "0";
            counts.put(o.get("productid").getAsString(), count.isEmpty() ? "0" : count);
        }
        return obj("status", 1, "message", "Saved Successfully");
    }

    /** type "2": salesdata [{brandid, productid}] becomes the user's display list. */
    Object saveDisplay(Request r) {
        JsonArray rows = jsonArray(r.get("salesdata"));
        if (d.user(r.get("userid")) == null || rows == null) return obj("status", 0, "message", "Invalid data");
        List<String> shown = new ArrayList<>();
        for (JsonElement e : rows) {
            String id = e.getAsJsonObject().get("productid").getAsString();
            if (!shown.contains(id)) shown.add(id);
        }
        d.display.put(r.get("userid"), shown);
        return obj("status", 1, "message", "Saved Successfully");
    }

    private static JsonArray jsonArray(String text) {
        try {
            JsonElement e = new Gson().fromJson(text, JsonElement.class);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- store_list.php, review.php ------------------------------------------------------------

    Object storeList(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Store s : d.stores) {
            if (s.salesman_id.equals(r.get("u_id"))) rows.add(obj("id", s.id, "store_name", s.store_name));
        }
        if (rows.isEmpty()) return obj("code", "0", "message", "No stores assigned");
        return obj("code", "1", "message", "Success", "storelist", rows);
    }

    Object saveReview(Request r) {
        if (d.user(r.get("u_id")) == null) return fail("User not found");
        if (r.get("review").trim().isEmpty()) return fail("Review can't be empty");
        Data.Store store = null;
        for (Data.Store s : d.stores) if (s.id.equals(r.get("s_id"))) store = s;
        if (store == null) return fail("Select a store");
        Data.Review v = new Data.Review();
        v.id = String.valueOf(d.reviews.size() + 1);
        v.user_id = r.get("u_id");
        v.store_id = store.id;
        v.store_name = store.store_name;
        v.review = r.get("review").trim();
        v.date = now("yyyy-MM-dd");
        d.reviews.add(v);
        return status("Review saved");
    }

    Object reviewList(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Review v : d.reviews) {
            if (v.user_id.equals(r.get("u_id"))) {
                rows.add(obj("id", v.id, "store_name", v.store_name, "review", v.review, "date", v.date));
            }
        }
        return obj("code", "1", "message", rows.isEmpty() ? "No reviews yet" : "Success", "reviewlist", rows);
    }

    // ---- product_api.php (promotion) ------------------------------------------------------------

    Object promoCategories(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Category c : d.categories) {
            rows.add(obj("category_id", c.id, "category_name", c.title, "category_icon", image(c.icon)));
        }
        return status("Success", "data", rows);
    }

    Object banners(Request r) {
        List<Object> rows = new ArrayList<>();
        for (String b : d.banners) rows.add(obj("banner_img", image(b)));
        return status("Success", "data", rows);
    }

    Object promoProducts(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Product p : d.products) {
            if (p.category_id.equals(r.get("c_id"))) {
                rows.add(obj("product_id", p.id, "product_name", p.name, "product_img", image(p.image),
                        "product_price", p.price));
            }
        }
        if (rows.isEmpty()) return fail("No products in this category");
        return status("Success", "data", rows);
    }

    Object productDetail(Request r) {
        Data.Product p = d.product(r.get("p_id"));
        if (p == null) return fail("Product not found");
        return status("Success", "data", Collections.singletonList(obj("product_id", p.id,
                "product_name", p.name, "product_img", image(p.image), "product_price", p.price,
                "distributor_price", p.distributor_price, "specification", p.specification)));
    }

    // ---- data_list.php (distributor root) ------------------------------------------------------

    Object orderCategories(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Category c : d.categories) rows.add(obj("category_id", c.id, "category_title", c.title));
        return code("Success", "data", rows);
    }

    Object orderProducts(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Product p : d.products) {
            if (p.category_id.equals(r.get("category_id"))) {
                rows.add(obj("product_id", p.id, "title", p.name, "price", p.price));
            }
        }
        if (rows.isEmpty()) return fail("No products in this category");
        return code("Success", "data", rows);
    }

    /** type "3" (store names) and "4" (outstanding list): distributors by search, paged. */
    Object distributors(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : d.distributors) {
            if (matches(r.get("search").trim(), row.get("store"), row.get("owner"), row.get("mobile"), row.get("address"))) {
                rows.add(row);
            }
        }
        return page(rows, r.get("page"));
    }

    // ---- order.php -----------------------------------------------------------------------------

    /** json_value is the app's List<AddProductModel>: store_id, product_id, order_qty, price, ... */
    Object createOrder(Request r) {
        Data.User u = d.user(r.get("employee_id"));
        if (u == null) return fail("Employee not found");
        JsonArray items = jsonArray(r.get("json_value"));
        if (items == null || items.size() == 0) return fail("Add at least one product to the order");
        String storeId = r.get("store_id");
        if (storeId.isEmpty()) storeId = string(items.get(0).getAsJsonObject(), "store_id");
        if (d.distributor(storeId) == null) return fail("Select a store");
        Data.Order o = new Data.Order();
        o.lines = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Data.Product p = d.product(string(item, "product_id"));
            int qty;
            try {
                qty = Integer.parseInt(string(item, "order_qty").trim());
            } catch (NumberFormatException ex) {
                qty = 0;
            }
            if (p == null || qty <= 0) return fail("Invalid product or quantity");
            Data.Line l = new Data.Line();
            l.product_id = p.id;
            l.product_name = p.name;
            l.category_name = d.category(p.category_id).title;
            l.qty = String.valueOf(qty);
            l.price = String.valueOf(Integer.parseInt(p.price) * qty);
            o.lines.add(l);
        }
        int next = 1;
        for (Data.Order old : d.orders) next = Math.max(next, Integer.parseInt(old.order_id) + 1);
        o.order_id = String.valueOf(next);
        o.order_no = String.format(Locale.US, "ORD-%04d", next);
        o.emp_id = u.id;
        o.store_id = storeId;
        o.date = now("dd-MM-yyyy");
        o.status = "Pending";
        d.orders.add(o);
        return code("Order " + o.order_no + " placed successfully");
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** type "1": the employee's orders, newest first, paged. */
    Object orderList(Request r) {
        Data.User u = d.user(r.get("employee_id"));
        List<Object> rows = new ArrayList<>();
        for (int i = d.orders.size() - 1; i >= 0; i--) {
            Data.Order o = d.orders.get(i);
            if (u == null || !o.emp_id.equals(u.id)) continue;
            Map<String, String> store = d.distributor(o.store_id);
            rows.add(obj("order_id", o.order_id, "order_no", o.order_no, "emp_id", u.id, "emp_name", u.name,
                    "store_id", o.store_id, "store_name", store.get("store"), "address", store.get("address"),
                    "contact_name", store.get("owner"), "date", o.date, "status", o.status));
        }
        return page(rows, r.get("page"));
    }

    /** type "2": the lines of one order. */
    Object orderLines(Request r) {
        for (Data.Order o : d.orders) {
            if (!o.order_id.equals(r.get("order_id"))) continue;
            List<Object> rows = new ArrayList<>();
            for (Data.Line l : o.lines) {
                rows.add(obj("product_id", l.product_id, "product_name", l.product_name,
                        "category_name", l.category_name, "qty", l.qty, "price", l.price));
            }
            return code("Success", "data", obj("order_details", rows));
        }
        return fail("Order not found");
    }

    // ---- service.php (servicecenter root) ------------------------------------------------------

    private Map<String, Object> callRow(Data.Call c) {
        Data.User tech = d.user(c.technician_id);
        return obj("service_id", c.service_id, "call_id", c.call_id, "customer_name", c.customer_name,
                "address", c.address, "mobilenumber", c.mobilenumber, "service_desp", c.service_desp,
                "service_date", c.service_date, "ass_emp_name", tech == null ? "" : tech.name, "status", c.status);
    }

    /** _list type "1": the technician's calls, filtered by search, paged. */
    Object serviceList(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Call c : d.calls) {
            if (c.technician_id.equals(r.get("user_id")) && matches(r.get("search").trim(), c.customer_name,
                    c.call_id, c.mobilenumber, c.address, c.service_desp, c.status)) {
                rows.add(callRow(c));
            }
        }
        return page(rows, r.get("page"));
    }

    /** _list type "2": the technician's completed calls matching the search string. */
    Object completedSearch(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Call c : d.calls) {
            if (c.technician_id.equals(r.get("user_id")) && "Success".equals(c.status)
                    && matches(r.get("search").trim(), c.customer_name, c.call_id, c.mobilenumber, c.product_name)) {
                rows.add(callRow(c));
            }
        }
        if (rows.isEmpty()) return obj("code", 0, "message", "No Record Found", "data", rows);
        return code("Success", "data", rows);
    }

    /** _list type "3" progress "2": one call's details, flat. */
    Object serviceDetail(Request r) {
        Data.Call c = d.call(r.get("service_id"));
        if (c == null) return fail("Service call not found");
        return code("Success", "customer_name", c.customer_name, "address", c.address,
                "latitude", c.latitude, "longitude", c.longitude, "product_name", c.product_name,
                "model_no", c.model_no, "serial_no", c.serial_no, "purchase_date", c.purchase_date,
                "dealer_name", c.dealer_name, "free_installation", c.free_installation,
                "reason", c.reason, "service_date", c.service_date);
    }

    /** _list type "4": the part codes. */
    Object partCodes(Request r) {
        return code("Success", "data", d.part_codes);
    }

    /** _count: the technician's calls counted per status. */
    Object counts(Request r) {
        if (d.user(r.get("user_id")) == null) return fail("User not found");
        int total = 0, pending = 0, success = 0, partPending = 0, reAppointment = 0, cancel = 0;
        for (Data.Call c : d.calls) {
            if (!c.technician_id.equals(r.get("user_id"))) continue;
            total++;
            if ("Pending".equals(c.status)) pending++;
            else if ("Success".equals(c.status)) success++;
            else if ("Part Pending".equals(c.status)) partPending++;
            else if ("Re-appointment".equals(c.status)) reAppointment++;
            else if ("Cancel Request".equals(c.status)) cancel++;
        }
        return code("Success", "total", String.valueOf(total), "pending", String.valueOf(pending),
                "success", String.valueOf(success), "part_pending", String.valueOf(partPending),
                "re_appointment", String.valueOf(reAppointment), "cancel_request", String.valueOf(cancel));
    }

    /** A call that can still be worked on, or null. */
    private Data.Call openCall(Request r) {
        Data.Call c = d.call(r.get("service_id"));
        return c == null || "Success".equals(c.status) || "Cancel Request".equals(c.status) ? null : c;
    }

    /** _attendance: the technician's punch at the site. */
    Object sitePunch(Request r) {
        Data.Call c = openCall(r);
        if (c == null) return fail("Service call not found or already closed");
        if (!c.technician_id.equals(r.get("user_id"))) return fail("This call is not assigned to you");
        if (r.get("latitude").isEmpty() || r.get("longitude").isEmpty()) return fail("Location is required");
        if (c.punch_time != null) return fail("Already punched in for this call");
        c.punch_time = now("yyyy-MM-dd HH:mm:ss");
        c.punch_latitude = r.get("latitude");
        c.punch_longitude = r.get("longitude");
        return code("Punched in at the site");
    }

    /**
     * _update progress "3": as multipart it completes the call (form fields and images image_1 to
     * image_3); as a plain form it is the step-two update of the device and part details.
     */
    Object complete(Request r) {
        Data.Call c = openCall(r);
        if (c == null) return fail("Service call not found or already closed");
        if (r.multipart) {
            Map<String, Integer> sizes = new LinkedHashMap<>();
            for (String name : new String[]{"image_1", "image_2", "image_3"}) {
                byte[] bytes = r.files.get(name);
                if (bytes == null || bytes.length == 0) return fail("Upload all three images");
                sizes.put(name, bytes.length);
            }
            if (r.get("model_no").trim().isEmpty()) return fail("Enter Model Number");
            c.image_sizes = sizes;
            c.status = "Success";
        } else {
            c.part_code = r.get("part_code");
            c.warranty = r.get("warranty");
        }
        if (!r.get("model_no").isEmpty()) c.model_no = r.get("model_no");
        if (!r.get("serial_number").isEmpty()) c.serial_no = r.get("serial_number");
        if (!r.get("dealer_name").isEmpty()) c.dealer_name = r.get("dealer_name");
        if (!r.get("pur_date").isEmpty()) c.purchase_date = r.get("pur_date");
        if (!r.get("reason").isEmpty()) c.reason = r.get("reason");
        return code(r.multipart ? "Service call completed successfully" : "Details updated");
    }

    /** _update progress "5": waiting for a part. */
    Object partPending(Request r) {
        Data.Call c = openCall(r);
        if (c == null) return fail("Service call not found or already closed");
        if (r.get("part_code").trim().isEmpty()) return fail("Select a part");
        c.part_code = r.get("part_code").trim();
        c.reason = r.get("reason");
        c.status = "Part Pending";
        return code("Part request submitted");
    }

    /** _update progress "6": cancel request. */
    Object cancel(Request r) {
        Data.Call c = openCall(r);
        if (c == null) return fail("Service call not found or already closed");
        if (r.get("reason").trim().isEmpty()) return fail("Enter Reason");
        c.reason = r.get("reason").trim();
        c.status = "Cancel Request";
        return code("Cancel request submitted");
    }

    /** _update progress "7": new appointment date (the app sends dd/MM/yy), stored as dd-MM-yyyy. */
    Object reschedule(Request r) {
        Data.Call c = openCall(r);
        if (c == null) return fail("Service call not found or already closed");
        String date = r.get("s_date").trim();
        if (date.isEmpty()) return fail("Select Reappointment date");
        try {
            SimpleDateFormat in = new SimpleDateFormat("dd/MM/yy", Locale.US);
            in.setLenient(false);
            date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(in.parse(date));
        } catch (ParseException keepAsSent) {
            // another format: keep the text as sent
        }
        c.service_date = date;
        c.reason = r.get("reason");
        c.status = "Re-appointment";
        return code("Re-appointment fixed for " + date);
    }
}
