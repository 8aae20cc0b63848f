package dravatix.tabaarak.com.Waafi.adapter;

/**
 * FirstActivity declares a field of this type and never sets or reads it.
 */
public class CompanyAdapter {
}
