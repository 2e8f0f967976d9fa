package com.caltefen.Model;

/**
 * One order line of the store order screen. The list of lines is serialised by Gson as the
 * json_value of order.php _addOrder, so the field names are the JSON keys the server reads.
 * price is the line total (unit price times order_qty).
 */
public class AddProductModel {
    private String store_id;
    private String store_name;
    private String employee_id;
    private String employee_name;
    private String category_id;
    private String category_name;
    private String product_id;
    private String product_name;
    private String order_qty;
    private int price;

    public AddProductModel(String store_id, String store_name, String employee_id, String employee_name,
                           String category_id, String category_name, String product_id, String product_name,
                           String order_qty, int price) {
        this.store_id = store_id;
        this.store_name = store_name;
        this.employee_id = employee_id;
        this.employee_name = employee_name;
        this.category_id = category_id;
        this.category_name = category_name;
        this.product_id = product_id;
        this.product_name = product_name;
        this.order_qty = order_qty;
        this.price = price;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getOrder_qty() {
        return order_qty;
    }

    public int getPrice() {
        return price;
    }
}
