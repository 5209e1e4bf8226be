/*
 * Holder for one sale record. Its fields are set one by one and handed to MyDBHandler, and it
 * makes no checks of its own.
 */
package partner.otm.sim.app.simotm;

/**
 * One sale to store through MyDBHandler: a subscription renewal or a paid show sold.
 */
public class RenewalData {
    int userid;
    String mobileno;
    int customerid;
    /**
     * An int amount, summed into the INR totals the home screen shows.
     */
    int price;
    int showid;
    /**
     * MainActivityTest leaves status null for a renewal and sets Paid or Pending for a paid show.
     * It expects only Paid prices in the collected total.
     */
    String status;
    String showname;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public int getCustomerid() {
        return customerid;
    }

    public void setCustomerid(int customerid) {
        this.customerid = customerid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getShowid() {
        return showid;
    }

    public void setShowid(int showid) {
        this.showid = showid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }
}
