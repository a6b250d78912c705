package dravelio.cgapi2.model.servers;

/**
 * A city with VPN servers, read by Gson from the API's city lists.
 */
public class City {

    /**
     * All fields are boxed and filled only by Gson, so each getter returns null when the API
     * leaves the key out.
     */
    private String countryCode;
    private String city;
    private Long totalUsers;
    private Long maxUsers;
    private Boolean full;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public Long getTotalUsers() {
        return totalUsers;
    }

    public Long getMaxUsers() {
        return maxUsers;
    }

    public Boolean getFull() {
        return full;
    }
}
