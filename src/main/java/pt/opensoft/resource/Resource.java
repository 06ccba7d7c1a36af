package pt.opensoft.resource;

import pt.opensoft.field.Record;

/**
 * Something a process takes, configures, starts, uses and stops: a connection, a session, a
 * folder. Implementations have a public no-arg constructor.
 */
public abstract class Resource {

    protected String id;
    protected Record config;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void config(Record config) {
        this.config = config;
    }

    public Record getConfig() {
        return config;
    }

    public abstract void start() throws ResourceException;

    public abstract void stop() throws ResourceException;
}
