package dravatix.tabaarak.com.Waafi.classes.request;

/**
 * Body of the banner request: the account number.
 */
public class ReqShowImage {
    private String BankAccNo;

    public ReqShowImage(String BankAccNo) {
        this.BankAccNo = BankAccNo;
    }
}
