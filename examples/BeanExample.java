/*
 * Example: a bean as generated beans are made (a BeanSchema whose setters call setMember),
 * written out as JSON and XML, wrapped in a BeanSchemaFacade, and a launch check through a menu tree.
 * Run after the build: java -cp "target/classes:target/lib/*" examples/BeanExample.java
 * With -DPERMISSION_URL_HANDLER=http://localhost:9080/permission (and stubs/SignInService.java
 * running) it also asks the permission service about a program outside the tree.
 */
import com.fs.bean.gener.BeanSchema;
import com.fs.bean.gener.BeanSchemaFacade;
import com.fs.bean.menu.MenuItem;
import com.fs.bean.menu.MenuTree;
import com.fs.bean.util.AccessorBean;

public class BeanExample {
    public static class Customer extends BeanSchema {
        public void setCode(String code) {
            setMember("code", code);
        }

        public void setName(String name) {
            setMember("name", name);
        }

        public void setCity(String city) {
            setMember("city", city);
        }
    }

    public static void main(String[] args) throws Exception {
        Customer customer = new Customer();
        customer.setCode("C001");
        customer.setName("\u00CA\u00C1\u00AA\u00D2\u00C2"); // Thai native (TIS-620) text
        customer.setCity("Bangkok & Nonthaburi");

        System.out.println("JSON: " + customer.jsonData(0));
        System.out.println("XML:  " + customer.xmlData(0));

        BeanSchemaFacade facade = new BeanSchemaFacade(customer);
        System.out.println("Facade: " + facade + " wraps " + facade.getWrapper());

        MenuTree tree = new MenuTree();
        tree.addItem(new MenuItem("SFTE001", "mode=edit", "launch,retrieve"));
        tree.addItem(new MenuItem("SFTE009", null, "retrieve"));
        AccessorBean accessor = new AccessorBean();
        accessor.setFsKey("K1001");
        accessor.setMenuTree(tree);
        System.out.println("SFTE001 may launch: " + accessor.validate("SFTE001", true, false));
        System.out.println("SFTE009 may launch: " + accessor.validate("SFTE009", true, false));

        if (System.getProperty("PERMISSION_URL_HANDLER") != null) {
            System.out.println("SFTE002 (permission service) may launch: " + accessor.validate("SFTE002", false, false));
            System.out.println("SFTE003 (permission service) may launch: " + accessor.validate("SFTE003", false, false));
        }
    }
}
