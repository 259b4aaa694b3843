package contoller;

/**
 * Interface for getting response from server
 */
public interface WebControllerInterface {


    /**
     * Function that gets the response from the web controller.
     *
     * @param results     response from controller
     * @param requestCode request code for identify request
     */
    public void getResponse(String results, int requestCode);

}
