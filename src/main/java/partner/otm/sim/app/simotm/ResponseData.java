package partner.otm.sim.app.simotm;

/**
 * Answer of a back-end call. status 1 means done. balance is the partner's credits after the
 * call. userid, name and otmid are set by a login only.
 */
public class ResponseData {
    int status;
    /**
     * Never null: the callers log it and search it.
     */
    String message = "";
    int balance;
    int renewalfees;
    int userid;
    String name;
    int otmid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getRenewalfees() {
        return renewalfees;
    }

    public void setRenewalfees(int renewalfees) {
        this.renewalfees = renewalfees;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOtmid() {
        return otmid;
    }

    public void setOtmid(int otmid) {
        this.otmid = otmid;
    }
}
