/*
 * Part of the backend stand-in (see Server): the SMS gateway. A code sent to a number is printed on the
 * console; lastCode lets a test read it in-process. A code is good for one check.
 */
package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Sms {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<String, String>();

    String send(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(mobile + "/" + type, code);
        }
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    /** The code last sent to the number for the type, or null. */
    public String lastCode(String mobile, String type) {
        synchronized (codes) {
            return codes.get(mobile + "/" + type);
        }
    }

    /** Refuses a wrong code; a right one is used up. */
    void check(String mobile, String type, String code) {
        synchronized (codes) {
            if (code.isEmpty() || !code.equals(codes.get(mobile + "/" + type))) {
                throw new Fail("验证码错误");
            }
            codes.remove(mobile + "/" + type);
        }
    }
}
