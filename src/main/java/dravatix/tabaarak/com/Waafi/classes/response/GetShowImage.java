/*
 * Gson maps the banner reply here; a missing d stays null. Data has no constructor, so only Gson
 * fills its ImageUrl.
 */
package dravatix.tabaarak.com.Waafi.classes.response;

import java.util.List;

/**
 * Reply of the banner request: {"d":[{"ImageUrl":"<Base64 image>"}]}
 */
public class GetShowImage {
    private List<Data> d;

    public List<Data> getD() {
        return d;
    }

    public static class Data {
        private String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
