/*
 * Stand-in for the host platform: the entity an operation runs on.
 */
package kd.bos.entity;

public class EntityType {

    private final String name;

    public EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
