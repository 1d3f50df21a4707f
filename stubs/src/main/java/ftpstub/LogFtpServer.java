package ftpstub;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * STAND-IN of the connection-log FTP server: Apache FtpServer on 127.0.0.1 with the user and
 * password that supportclasses.ExHN names, and a writable home holding the working folder.
 * Run: LogFtpServer <home folder> [port, default 21] [working folder, default connessioni].
 */
public class LogFtpServer {

	public static FtpServer start(File home, int port, String workingDir) throws Exception {
		new File(home, workingDir).mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("FTP_USER_PLACEHOLDER");
		user.setPassword("FTP_PASSWORD_PLACEHOLDER");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 21, args.length > 2 ? args[2] : "connessioni");
		System.out.println("FTP log server on 127.0.0.1, home " + new File(args[0]).getAbsolutePath());
	}
}
