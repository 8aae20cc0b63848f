package dravatix.tabaarak.com.Waafi.classes.request;

/**
 * Body of the rates request: the company id and the account number.
 */
public class Status {
    private String CompID;
    private String BankAccNo;

    public Status(String CompID, String BankAccNo) {
        this.CompID = CompID;
        this.BankAccNo = BankAccNo;
    }
}
