/*
 * Runs an SQL script file against a JDBC database, one statement at a time. A connection comes
 * either from setConnection or from the driver, URL, user and password properties. execute reads
 * the file line by line and joins lines into a statement until a line holds a semicolon, then
 * sends it with executeUpdate. "#skip" and "#unskip" lines switch between logging failed
 * statements and stopping on the first failure. main fills the properties from command-line flags
 * and calls execute.
 */
package com.fs.bean.setup;

import com.fs.dev.version.VersionAdapter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BeanSetup extends VersionAdapter implements Serializable {
    private String database;
    private String driver;
    private String url;
    private String user;
    private String password;
    private String filename;
    /**
     * Connection given through setConnection; getConnection prefers it, and execute clears it
     * after closing it.
     */
    private Connection connection;

public BeanSetup() {
	super();
}

public boolean execute() throws Exception{
	return execute(this.getConnection());
}

public boolean execute(Connection connection) throws Exception{

	if (connection==null){
		throw new SQLException("Connection is undefined");
	}
	
	// With autocommit, each statement is committed as it runs, so statements before a failure stay
	// applied.
	connection.setAutoCommit(true);
	Statement stm = connection.createStatement();
	StringBuffer buf = null;
	boolean skipError = false;

	FileInputStream fin = new FileInputStream(this.getFilename());
	BufferedReader br = null;
	try{
		br = new BufferedReader(new InputStreamReader(fin));
		String line = br.readLine();

		while(line!=null){

			// A marker counts only when the trimmed line equals it, ignoring case. It is checked
			// before the '#' filter below, so it takes effect even though the line is then
			// dropped.
			if (line.trim().equalsIgnoreCase("#skip")) skipError = true;
			if (line.trim().equalsIgnoreCase("#unskip")) skipError = false;

			// A line with '#' anywhere is dropped whole, so "insert ...; # note" never runs.
			if (line.indexOf("#")>=0){
				line = br.readLine();
				continue;
			}

			if (!line.trim().equals("")){
				if (buf==null) buf = new StringBuffer();
				// The trailing space keeps words apart when a statement spans several lines.
				buf.append(line).append(" ");
			}

			// Any line containing ';' ends the statement, and the semicolon is sent along with it.
			// buf is never null here because such a line is non-blank.
			if (line.indexOf(";")>=0){
				try{
					System.out.println(buf);
					int rows = stm.executeUpdate(buf.toString());
					System.out.println("execute "+rows+" transactions.");
				}
				catch(Exception ex){
					// Under #skip, the failure is printed and reading goes on with an empty
					// buffer. Otherwise it propagates, and the finally block still closes the
					// resources.
					if (!skipError) throw ex;
					ex.printStackTrace();
				}
				buf = new StringBuffer();
			}
			line = br.readLine();
		}
		connection.close(); connection = null;
		return true;
	}
	finally{
		if (br!=null) br.close();
		stm.close();
		if (connection!=null) connection.close();
		// When execute() used the field connection, that object is now closed. Clearing the field
		// makes the next getConnection open a new one.
		if (this.connection!=null && this.connection.isClosed()) this.connection = null;
	}
}
/**
 * @return java.lang.String
 */
public String fetchVersion() {
	return super.fetchVersion()+BeanSetup.class + "=$Revision: 1.1 $\n";
}
/**
 * @return java.sql.Connection
 */
public Connection getConnection() throws Exception {
	// A connection made on demand is not stored in the field, so each call without setConnection
	// opens another.
	if (connection!=null) return connection;
	return getPrivateConnection();
}
/**
 * @return java.lang.String
 */
public String getDatabase() {
	return database;
}
/**
 * @return java.lang.String
 */
public String getDriver() {
	return driver;
}
/**
 * @return java.lang.String
 */
public String getFilename() {
	return filename;
}
/**
 * @return java.lang.String
 */
public String getPassword() {
	return password;
}
protected Connection getPrivateConnection() throws Exception{
	// Loading the driver class by name lets it register with DriverManager before the connection
	// is requested.
	Class.forName(this.getDriver());
	return java.sql.DriverManager.getConnection(this.getUrl(),this.getUser(),this.getPassword());
}
/**
 * @return java.lang.String
 */
public String getUrl() {
	return url;
}
/**
 * @return java.lang.String
 */
public String getUser() {
	return user;
}
public static void main(String[] args) {
	try{
		if (args.length>0){
			BeanSetup setup = new BeanSetup();
			int isz = args.length;
			// Each option reads the next argument as its value, and a flag given last leaves its
			// property unset. -d, -url, -u and -p match in any case, but -f, -? and -h must match
			// exactly.
			for(int i=0; i<isz; i++){
				String para = args[ i ];
				if (para.equalsIgnoreCase("-d")){
					if (args.length > (i+1)){
						setup.setDriver(args[i+1]);
					}
				}
				else if (para.equalsIgnoreCase("-url")){
					if (args.length > (i+1)){
						setup.setUrl(args[i+1]);
					}
				}
				else if (para.equalsIgnoreCase("-u")){
					if (args.length > (i+1)){
						setup.setUser(args[i+1]);
					}
				}
				else if (para.equalsIgnoreCase("-p")){
					if (args.length > (i+1)){
						setup.setPassword(args[i+1]);
					}
				}
				else if (para.equals("-f")){
					if (args.length > (i+1)){
						setup.setFilename(args[i+1]);
					}
				}
				else if (para.equals("-?") || para.equals("-h")){
					usage();
					System.exit(0);
				}
			}
			// Without -f the filename is null and opening the script fails; the exception is
			// printed below.
			setup.execute();
		}
	}
	catch (Exception ex){
		ex.printStackTrace();
	}
}
/**
 * @param connection java.sql.Connection
 */
public void setConnection(Connection connection) {
	this.connection = connection;
}
/**
 * @param newDatabase java.lang.String
 */
public void setDatabase(String newDatabase) {
	database = newDatabase;
}
/**
 * @param newDriver java.lang.String
 */
public void setDriver(String newDriver) {
	driver = newDriver;
}
/**
 * @param newFilename java.lang.String
 */
public void setFilename(String newFilename) {
	filename = newFilename;
}
/**
 * @param newPassword java.lang.String
 */
public void setPassword(String newPassword) {
	password = newPassword;
}
/**
 * @param newUrl java.lang.String
 */
public void setUrl(String newUrl) {
	url = newUrl;
}
/**
 * @param newUser java.lang.String
 */
public void setUser(String newUser) {
	user = newUser;
}
public static void usage(){
	System.out.println("usage: " + BeanSetup.class);
	System.out.println("\t-d driver");
	System.out.println("\t-url URL");
	System.out.println("\t-u user");
	System.out.println("\t-p password");
	System.out.println("\t-f script file");
}
}
