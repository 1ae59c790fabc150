/*
 * Holds one mutable user name. The JsonClass annotation has Moshi generate an adapter, and
 * UserModelJsonAdapter reads and writes the name under the key name. toString puts the name into
 * its text.
 */
package org.ixdatec.postcards.models;

import com.squareup.moshi.JsonClass;

import unnamed.StringHelper;

@JsonClass(generateAdapter = true)
public final class UserModel {
    public String name;
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public UserModel(final String name) {
        super();
        this.name = name;
    }
    
    @Override
    public String toString() {
        return StringHelper.concat(StringHelper.newBuilder("UserModel(name='"), this.name, "')");
    }
}
