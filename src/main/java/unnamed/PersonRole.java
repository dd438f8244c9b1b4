/*
 * Holds a PersonModel together with a RoleModel as final fields, set once in the constructor.
 */
package unnamed;

import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.model.RoleModel;

public final class PersonRole {
    public final PersonModel person;
    public final RoleModel role;

    public PersonRole(PersonModel person, RoleModel role) {
        this.person = person;
        this.role = role;
    }
}
