/*
 * Stand-in for the SMS gateway (a sign-in service) that the shop backend sends its codes through:
 * nothing is sent, the message is printed on the server's log instead.
 */
package stubs.shop;

class SmsGateway {

    void send(String phone, String type, String code) {
        System.out.println("[sms] " + phone + " type " + type + " code " + code);
    }
}
