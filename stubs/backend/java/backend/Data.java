/*
 * Part of the stand-in for the app's PHP backend, which can't be had (see BackendServer). This is
 * the in-memory state: read from seed.json at each start, then changed by the app's calls.
 * Field names follow the seed file's keys.
 */
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Data {

    static class User {
        String id, name, mobile, password, emp_type, store_id, shop, address;
    }

    /** A salesman's store (store_list.php, review.php). */
    static class Store {
        String id, store_name, salesman_id;
    }

    static class Category {
        String id, title, icon;
    }

    static class Brand {
        String id, name, icon;
    }

    static class Product {
        String id, category_id, brand_id, name, image, price, distributor_price, specification;
    }

    static class Review {
        String id, user_id, store_id, store_name, review, date;
    }

    static class Punch {
        String date, intime, outtime;
    }

    static class Order {
        String order_id, order_no, emp_id, store_id, date, status;
        List<Line> lines;
    }

    static class Line {
        String product_id, product_name, category_name, qty, price;
    }

    /** A service call assigned to a technician; updated by service.php. */
    static class Call {
        String service_id, call_id, technician_id, status, customer_name, mobilenumber, address,
                latitude, longitude, service_desp, product_name, model_no, serial_no, purchase_date,
                dealer_name, free_installation, reason, service_date;
        String part_code, warranty, punch_time, punch_latitude, punch_longitude;
        Map<String, Integer> image_sizes;
    }

    List<User> users;
    List<Store> stores;
    List<Review> reviews;
    List<Category> categories;
    List<Brand> brands;
    List<Product> products;
    List<String> banners;
    /** user id -> product id -> sales count. */
    Map<String, Map<String, String>> sales;
    /** user id -> ids of the products on display. */
    Map<String, List<String>> display;
    /** user id -> punches, oldest first. */
    Map<String, List<Punch>> attendance;
    /** Rows with the keys of StoreNameDatum / OutstandListDatum. */
    List<Map<String, String>> distributors;
    List<Order> orders;
    List<Call> calls;
    /** Rows with the keys of PartCodeList. */
    List<Map<String, String>> part_codes;

    /** Reads /seed.json from the class path, or stubs/backend/seed.json when run from the repo. */
    static Data load() {
        try (InputStream in = open()) {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            Data d = new Gson().fromJson(reader, Data.class);
            d.fillDefaults();
            return d;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Data.class.getResourceAsStream("/seed.json");
        if (in != null) return in;
        File file = new File("stubs/backend/seed.json");
        if (file.isFile()) return new FileInputStream(file);
        throw new IOException("seed.json is neither on the class path nor in stubs/backend/");
    }

    private void fillDefaults() {
        if (users == null) users = new ArrayList<>();
        if (stores == null) stores = new ArrayList<>();
        if (reviews == null) reviews = new ArrayList<>();
        if (categories == null) categories = new ArrayList<>();
        if (brands == null) brands = new ArrayList<>();
        if (products == null) products = new ArrayList<>();
        if (banners == null) banners = new ArrayList<>();
        if (sales == null) sales = new LinkedHashMap<>();
        if (display == null) display = new LinkedHashMap<>();
        if (attendance == null) attendance = new LinkedHashMap<>();
        if (distributors == null) distributors = new ArrayList<>();
        if (orders == null) orders = new ArrayList<>();
        if (calls == null) calls = new ArrayList<>();
        if (part_codes == null) part_codes = new ArrayList<>();
        // Seeded order lines name only product and quantity; the rest comes from the catalogue.
        for (Order o : orders) {
            for (Line l : o.lines) {
                Product p = product(l.product_id);
                if (p == null) continue;
                if (l.product_name == null) l.product_name = p.name;
                if (l.category_name == null) l.category_name = category(p.category_id).title;
                if (l.price == null) l.price = String.valueOf(Integer.parseInt(p.price) * Integer.parseInt(l.qty));
            }
        }
    }

    User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    Brand brand(String id) {
        for (Brand b : brands) if (b.id.equals(id)) return b;
        return null;
    }

    Map<String, String> distributor(String id) {
        for (Map<String, String> d : distributors) if (d.get("distributor_id").equals(id)) return d;
        return null;
    }

    Call call(String serviceId) {
        for (Call c : calls) if (c.service_id.equals(serviceId)) return c;
        return null;
    }

    List<Punch> punches(String userId) {
        List<Punch> list = attendance.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            attendance.put(userId, list);
        }
        return list;
    }
}
