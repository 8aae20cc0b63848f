/*
 * Gson maps the rates reply onto this class. Its Data type is the row shared by the network reply,
 * the SQLite cache and RateAdapter. The field names must equal the JSON keys exactly, Backage
 * included, or Gson leaves those fields null.
 */
package dravatix.tabaarak.com.Waafi.classes.response;

import java.util.List;

/**
 * Reply of the rates request: {"d":[{"SQN":..,"Amount":..,"Backage":..,"Status":..,"BankAccNo":..,"CompID":..}]}
 */
public class GetRates {
    /**
     * Gson leaves this null when the reply has no d key, and sets an empty list for "d":[].
     */
    private List<Data> d;

    public List<Data> getD() {
        return d;
    }

    public static class Data {
        private String SQN;
        private String Amount;
        private String Backage;
        private String Status;
        private String BankAccNo;
        private String CompID;

        /**
         * The argument order equals the cache's column order, and listRates relies on this when it
         * passes cursor columns 0 to 5 straight through.
         */
        public Data(String SQN, String Amount, String Backage, String Status, String BankAccNo, String CompID) {
            this.SQN = SQN;
            this.Amount = Amount;
            this.Backage = Backage;
            this.Status = Status;
            this.BankAccNo = BankAccNo;
            this.CompID = CompID;
        }

        public String getSQN() {
            return SQN;
        }

        public String getAmount() {
            return Amount;
        }

        public String getBackage() {
            return Backage;
        }

        public String getStatus() {
            return Status;
        }

        public String getBankAccNo() {
            return BankAccNo;
        }

        public String getCompID() {
            return CompID;
        }
    }
}
