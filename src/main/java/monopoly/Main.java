package monopoly;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the server: the settings (server.properties, any of them overridden by -Dname=value)
 * and every part of the server, as server.xml wires them.
 */
public class Main {

    public static ClassPathXmlApplicationContext start() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("server.xml");
        context.registerShutdownHook();
        return context;
    }

    public static void main(String[] args) {
        start();
    }
}
