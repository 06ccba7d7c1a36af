package pt.opensoft.taxclient.http;

import java.util.ArrayList;
import java.util.List;

import pt.opensoft.util.DateTime;

/**
 * What the server registered: the declaration id, its year, the date of reception and the
 * taxpayers concerned.
 */
public class SubmitReceipt {

	private String declId;
	private String year;
	private DateTime date;
	private List<SubmitUser> users = new ArrayList<SubmitUser>();

	public SubmitReceipt(String declId, String year, DateTime date) {
		this.declId = declId;
		this.year = year;
		this.date = date;
	}

	public String getDeclId() {
		return declId;
	}

	public String getYear() {
		return year;
	}

	public DateTime getDate() {
		return date;
	}

	public List<SubmitUser> getUsers() {
		return users;
	}

	public void addUser(SubmitUser user) {
		users.add(user);
	}
}
