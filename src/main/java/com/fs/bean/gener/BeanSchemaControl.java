package com.fs.bean.gener;

import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.GlobalVariable;
import com.fs.bean.util.JSONUtility;
import com.fs.bean.util.PageUtility;
import com.fs.bean.util.THashtable;
import com.fs.dev.version.VersionAdapter;
import com.fs.dom.DOMReader;
import com.fs.interfaces.RelatableInterface;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * BeanSchemaControl
 * Holds field values keyed by lowercase field name.
 */
public class BeanSchemaControl extends VersionAdapter implements BeanSchemaInterface, BeanFieldConvertable, Serializable, Cloneable {
    //~ Static fields/initializers ===========================================

    public static int UNDEFINED = -2;
    //~ Instance variables ===================================================

    Hashtable<String, BeanValue> datahat = new THashtable(); // Bean elements

    /**
     * When set, getFieldByName reassigns and returns this one object on every lookup instead of
     * building a new BeanConvert, so a caller must read its value before the next lookup.
     */
    private BeanConvertInterface converter = null; // Bean converter

    private ConvertInterface convertInterface = null; // data convertor
    protected BeanMetaData meta = new BeanMetaData(); // Bean meta data

    private Class collectionClass = null; // collection class 
    private Class containerClass = null; // container Class
    private int transactions = 0; // effected transactions
    private String identifier = null; // Identifier
    private String action = null; // Action
    private String tag = null; // Tag

    protected Properties properties = new Properties(); // bean properties

    /**
     * Any value above UNDEFINED, including -1, takes precedence over the DEFAULT_CONVERTER global;
     * UNDEFINED or lower defers to it.
     */
    private int defaultConverter = UNDEFINED; // default converter

    /**
     * A global PRESERVE_XML_MEMBER of "false" disables escaping in getMember whatever this flag
     * says.
     */
    private boolean xmlPreserved = true; // preserve xml character

    private String defaultLanguage = "EN"; // default language

    /**
     * Stays null until the first getReformAdapter call, which installs a BeanReform.
     */
    private ReformAdapter reformer = null; // interface of reformer

    private boolean forceReform = false; // flag of force reform

    private String rootTag = "root"; // root tag of xml/json data

    private int elementIndex = 0; // Index of elements

    private Class[] mapclasses = null; // self mapping classes

    private boolean effectedOutTransactions = true; // default for out transaction controlling
    //~ Constructors =========================================================

    // default constructor
    public BeanSchemaControl() {
        super();
    }

    /**
     * constructor with parent
     */
    public BeanSchemaControl(RelatableInterface  parent) {
        super(parent);
    }

    /** 
     * add BeanField schema
     *
     * @param newSchema BeanField schema
     */
    protected void addSchema(BeanField newSchema) {
        meta.addField(newSchema);
    }

    /** 
     * add column
     *
     * @param field field name
     * @param type target type
     */
    protected void addSchema(String field, int type) {
        meta.addField(field, type);
    }

    /** 
     * add column
     *
     * @param field field name
     * @param type target type
     * @param isCalField modified field
     */
    protected void addSchema(String field, int type, boolean isCalField) {
        meta.addField(field, type, isCalField);
    }

    /** 
     * add column
     *
     * @param field field name
     * @param type target type
     * @param label field label
     */
    protected void addSchema(String field, int type, String label) {
        meta.addField(field, type, label);
    }

    /** 
     * add column
     *
     * @param field field name
     * @param type target type
     * @param label field label
     * @param isCalField modified field
     */
    protected void addSchema(String field, int type, String label, boolean isCalField) {
        meta.addField(field, type, label, isCalField);
    }

    /**
     * @exception java.lang.Throwable
     */
    protected void finalize() throws java.lang.Throwable {
        // The value map and properties may be shared with a wrapping or cloned bean still in use,
        // so they are let go, not cleared; dispose then nulls every other reference.
        datahat = null;
        properties = null;
        dispose();
        super.finalize();
    }

    /** 
     * fetch identifier
     *
     * @return String
     */
    protected String getIdentifier() {
        // Falls back to the identifier of the shared BeanConvert instance when none was set
        // through identify.
        return identifier == null ? BeanConvert.getInstance().getIdentify() : identifier;
    }

    /** 
     * output data by field name
     *
     * @param fieldName field name
     * @return String 
     */
    protected final String getMember(String fieldName) {
        // A null name, an absent field and a field whose value is null all yield "", never null.
        if (fieldName == null)
            return "";

        // Keys are stored lowercase, so "CustId" and "custid" read the same entry; subclasses can
        // substitute the value through parseBeanValue.
        BeanValue data = parseBeanValue(fieldName, datahat.get(fieldName.toLowerCase()));

        if (data != null) {
            String result = data.getValue();

            if (result == null) {
                return "";
            }

            // A field with no schema entry is reformed as VARCHAR.
            BeanFieldInterface bf = getMeta(fieldName);
            ReformAdapter myReformer = this.getReformAdapter(); // obtain reform adapter

            // getReformAdapter creates a BeanReform on demand, so reform runs unless a subclass or
            // setReformAdapter supplies null.
            if (myReformer != null)
                result = myReformer.reformValue(new ReformEvent(this,
                                                                fieldName,
                                                                result,
                                                                bf == null ? java.sql.Types.VARCHAR : bf.getType(),
                                                                this.getDefaultLanguage(),
                                                                this.isForceReform()));

            // Order matters: the reformer sees the stored text, the native-to-Unicode step sees
            // the reformed text, and XML escaping applies last.
            result = BeanUtility.nativeToUnicode(result); // Native to Unicode

            // preserved XML character
            Object preserver = GlobalVariable.getVariable("PRESERVE_XML_MEMBER");

            // A case-insensitive "false" wins over the instance flag for every bean.
            if ((preserver != null) && "false".equalsIgnoreCase(preserver.toString())) {
                return result; // do not preserve xml
            } else {
                return isPreservedXML() ? BeanUtility.preserveXML(result) : result;
            }
        }
        return "";
    }

    /** 
     * fetch BeanSchema
     *
     * @return BeanMetaData
     */
    protected BeanMetaData getSchema() {
        return meta;
    }

    /** 
     * check calculate field
     *
     * @param fieldName field name
     * @return boolean (true: calculated field; false: non calculated field)
     */
    protected boolean isCalField(String fieldName) {
        // Any failure in the schema lookup is printed and treated as a non-calculated field.
        try {
            return meta.isCalField(fieldName);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /** 
     * parse bean value to field
     *
     * @param field field name
     * @param aValue data
     * @return BeanValue
     */
    protected BeanValue parseBeanValue(String field, BeanValue aValue) {
        // Hook for subclasses; only getMember passes through it, getFieldByName and the JSON and
        // XML writers do not.
        return aValue;
    }

    /** 
     * set calculate field
     *
     * @param fieldName field name
     * @param isCal modified field
     */
    protected void setCalField(String fieldName, boolean isCal) {
        try {
            meta.setCalField(fieldName, isCal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** 
     * set data element
     *
     * @param fieldName field name
     * @param data data
     */
    protected final void setMember(String fieldName, String data) {
        if (fieldName == null)
            return;

        // An existing BeanValue is updated in place, so every name bound to it through bind sees
        // the new value.
        BeanValue aValue = datahat.get(fieldName.toLowerCase());

        if (aValue == null) {
            aValue = new BeanValue();
            datahat.put(fieldName.toLowerCase(), aValue);
        }

        aValue.setValue(data);
    }

    /** 
     * change schema
     *
     * @param newSchema BeanField
     */
    protected void setSchema(BeanMetaData newSchema) {
        meta = newSchema;
    }

    /** 
     * create meta data
     *
     * @param metaData meta data
     * @exception java.lang.Exception
     */
    public void addMetaData(ResultSetMetaData metaData) throws Exception {
        if (metaData == null)
            return;

        // JDBC columns are numbered from 1, hence i + 1 below.
        int isz = metaData.getColumnCount();

        for (int i = 0; i < isz; i++) {
            String colName = metaData.getColumnName(i + 1);
            String label = metaData.getColumnLabel(i + 1);

            // A non-blank alias that differs from the column name wins, e.g. "cust_id AS ID" is
            // registered as "id".
            if ((label != null) && (label.trim().length() > 0) &&!colName.equals(label)) {
                colName = label;
            }

            // Lowercased to match the lowercase keys used for field values.
            colName = colName.toLowerCase(); // lowercase

            addSchema(colName, metaData.getColumnType(i + 1));
        }
    }

    /** 
     * affect effected transactions
     *
     * @param transaction transaction
     */
    public void affectTransactions(final int transaction) {
        transactions = transaction;
    }

    /** 
     * bind data value
     *
     * @param sourceFieldName source field
     * @param targetFieldName target field
     */
    public void bind(String sourceFieldName, String targetFieldName) {
        if ((sourceFieldName == null) || (sourceFieldName.trim().length() <= 0))
            return;

        if ((targetFieldName == null) || (targetFieldName.trim().length() <= 0))
            return;

        BeanValue aValue = datahat.get(sourceFieldName.toLowerCase());

        if (aValue != null) {
            // The target shares the same BeanValue object, not a copy; setMember on either name
            // changes both. An absent source leaves the target untouched.
            datahat.put(targetFieldName.toLowerCase(), aValue);
        }
    }

    /** 
     * clear data
     */
    public void clear() {
        if (datahat != null) {
            datahat.clear();
        }
    }

    /** 
     * clone
     *
     * @return Object
     */
    public Object clone() {
        Object neu = null;

        try {
            // A CloneNotSupportedException is printed and null returned.
            neu = super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return neu;
    }

    /** 
     * fetch collection class
     *
     * @return Class
     */
    public Class collectClass() {
        return collectionClass;
    }

    /** 
     * change collection class
     *
     * @param aClass collection class
     */
    public void collectClass(Class aClass) {
        collectionClass = aClass;
    }

    /** 
     * fetch container class
     *
     * @return Class
     */
    public Class containClass() {
        return containerClass;
    }

    /** 
     * change container class
     *
     * @param aClass container class
     */
    public void containClass(Class aClass) {
        containerClass = aClass;
    }

    /** 
     * create map elements for template
     * 
     * @param index index
     * @param keyField key field
     * @param valField value field
     * @return Map
     */
    public Map<String, String> createMapElements(int index, String keyField, String valField) {
        Map<String, String> mapper = new TreeMap<String, String>();

        if ((keyField == null) || (valField == null)) {
            return mapper;
        }

        // Index 0 yields Unicode text, any other index native text; the TreeMap holds a single
        // key/value entry.
        String elementKey = (index == 0) ? (getFieldByName(keyField).asUnicode()) : (getFieldByName(keyField)
                     .asNative());
        String elementValue = (index == 0) ? (getFieldByName(valField).asUnicode()) : (getFieldByName(valField)
                     .asNative());

        mapper.put(elementKey, elementValue);

        return mapper;
    }

    /** 
     * create map elements for template
     * 
     * @param keyField key field
     * @param valField value field
     * @return Map
     */
    public Map<String, String> createMapElements(String keyField, String valField) {
        return this.createMapElements(0, keyField, valField);
    }

    /** 
     * fetch datas
     *
     * @return Map
     */
    public Map<String, String> datas() {
        // Only non-null values are copied, since a Hashtable rejects null values.
        Hashtable<String, String> result = new Hashtable<String, String>();

        Enumeration<String> els = datahat.keys();

        while (els.hasMoreElements()) {
            String key = els.nextElement();

            if (key != null) {
                BeanValue aVal = datahat.get(key);

                if ((aVal != null) && (aVal.getValue() != null)) {
                    result.put(key, aVal.getValue());
                }
            }
        }
        return result;
    }

    /**
     * dispose elements
     */
    public void dispose() {
        if (this.properties != null)
            this.properties.clear();

        if (this.datahat != null)
            this.datahat.clear();

        // After this the instance cannot be reused: field access, isEmpty and toString dereference
        // datahat. The null checks above let a second call pass through.
        datahat = null;
        converter = null;
        convertInterface = null;
        meta = null;
        collectionClass = null;
        containerClass = null;
        properties = null;
        identifier = null;
        action = null;
        tag = null;
        reformer = null;
        rootTag = null;
        mapclasses = null;
        defaultLanguage = null;

        super.dispose();
    }

    /**
     * retrieve effected transactions
     *
     * @return int
     */
    public int effectedTransactions() {
        return transactions;
    }

    /**
     * Element iterators
     *
     * @return Enumeration
     */
    public Enumeration<BeanSchemaInterface> elements() {
        return null;
    }

    /** 
     * fetch version
     *
     * @return String
     */
    public String fetchVersion() {
        return super.fetchVersion() + BeanSchemaControl.class + "=$Revision: 1.7 $\n";
    }

    /** 
     * change force reform flag
     *
     * @param status boolean (default false)
     */
    public void forceReform(final boolean status) {
        forceReform = status;
    }

    /**
     * fetch action
     *
     * @return String
     */
    public String getAction() {
        return action;
    }

    /** 
     * fetch bean convert interface
     *
     * @return BeanConvertInterface
     */
    public BeanConvertInterface getBeanConvertInterface() {
        return converter;
    }

    /** 
     * fetch convert interface
     *
     * @return ConvertInterface
     */
    public ConvertInterface getConvertInterface() {
        return convertInterface;
    }

    /** 
     * fetch converter
     *
     * @return int (default -1: unknown; 0: unicode; 1: native)
     */
    public int getDefaultConverter() {
        // -1 means unknown, 0 Unicode and 1 native; every JSON and XML writer maps any other value
        // to asString.
        if (defaultConverter > UNDEFINED) {
            return defaultConverter;
        }

        // Read on each call, so a change to the global affects every bean whose converter was
        // never set.
        Object defaultCon = GlobalVariable.getVariable("DEFAULT_CONVERTER");

        if (defaultCon != null) {
            if ("UNKNOWN".equalsIgnoreCase(defaultCon.toString())) {
                return -1;
            } else if ("UNICODE".equalsIgnoreCase(defaultCon.toString())) {
                return 0;
            } else if ("NATIVE".equalsIgnoreCase(defaultCon.toString())) {
                return 1;
            }
        }

        // An absent global or an unrecognised text, e.g. "ASCII", yields -1.
        return -1;
    }

    /**
     * fetch default language
     *
     * @return String
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * fetch element index
     *
     * @return int
     */
    public int getElementIndex() {
        return elementIndex;
    }

    /** 
     * output data by field name
     *
     * @param fieldName column name
     * @return BeanConvertInterface
     */
    public BeanConvertInterface getFieldByName(String fieldName) {
        // May be null; in that case a new BeanConvert is built for each present field.
        BeanConvertInterface result = getBeanConvertInterface();

        if (fieldName == null) {
            // A null name returns the converter unchanged, or the shared BeanConvert instance when
            // none is set.
            return (result == null) ? BeanConvert.getInstance() : result;
        }

        BeanValue data = datahat.get(fieldName.toLowerCase());

        if (data != null) {
            String reformValue = data.getValue();

            // Unlike getMember, empty values skip the reformer and are passed through as they are.
            if ((reformValue != null) && (reformValue.length() > 0)) {
                BeanFieldInterface bf = getMeta(fieldName);
                ReformAdapter myReformer = this.getReformAdapter(); // obtain reform adapter

                if (myReformer != null)
                    reformValue = myReformer.reformValue(new ReformEvent(this,
                                                                         fieldName,
                                                                         reformValue,
                                                                         (bf == null) ? java.sql.Types.VARCHAR : bf
                                                         .getType(),
                                                                         this.getDefaultLanguage(),
                                                                         this.isForceReform()));
            }

            // The factor is the lowercase field name, matching the key the value was stored under.
            if (result == null) {
                return new BeanConvert(reformValue, getIdentifier(), fieldName.toLowerCase(), getDefaultLanguage());
            } else {
                // The configured converter is overwritten here; earlier results from this method
                // now carry this field's value.
                result.assign(reformValue);
                result.identify(getIdentifier());
                result.setFactor(fieldName.toLowerCase());
                result.setLanguage(getDefaultLanguage());

                return result;
            }
        }

        // An absent field returns the converter without reassigning it, so it still holds whatever
        // was assigned last.
        return (result == null) ? BeanConvert.getInstance() : result;
    }

    /** 
     * get meta data
     *
     * @param idx column index
     * @return BeanFieldInterface
     */
    public BeanFieldInterface getMeta(int idx) {
        return meta.getColumn(idx);
    }

    /** 
     * find column by name
     *
     * @param columnName column name
     * @return BeanFieldInterface
     */
    public BeanFieldInterface getMeta(String columnName) {
        return meta.getColumn(columnName);
    }

    /**
     * fetch meta data
     *
     * @return ResultSetMetaData
     */
    public ResultSetMetaData getMetaData() {
        return meta;
    }

    /**
     * fetch properties
     *
     * @return Properties
     */
    public Properties getProperties() {
        return this.properties;
    }

    /**
     * fetch reform adapter
     *
     * @return ReformAdapter
     */
    public ReformAdapter getReformAdapter() {
        // Created once and then reused for every later lookup.
        if (reformer == null) {
            reformer = new BeanReform();
        }

        return reformer;
    }

    /**
     * fetch root tag
     *
     * @return String
     */
    public String getRootTag() {
        return rootTag;
    }

    /**
     * fetch tag
     *
     * @return String
     */
    public String getTag() {
        return tag;
    }

    /** 
     * check schema
     *
     * @param schemaName schema name
     * @return boolean
     */
    public boolean hasSchema(String schemaName) {
        return this.meta.hasField(schemaName);
    }

    /**
     * change identifier
     *
     * @param identifier
     */
    public void identify(String identifier) {
        this.identifier = identifier;
    }

    /**
     * check out transaction effected
     *
     * @return boolean (default: true)
     */
    public boolean isEffectedOutTransactions() {
        return effectedOutTransactions;
    }

    /**
     * data filled
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return datahat.isEmpty();
    }

    /**
     * retrieve force reform
     *
     * @return boolean
     */
    public boolean isForceReform() {
        return forceReform;
    }

    /**
     * Is input string preserved XML characters (default true)
     *
     * @return boolean
     */
    public boolean isPreservedXML() {
        return xmlPreserved;
    }

    /**
     * output json array data for Unknown elements with default converting language
     *
     * @return String
     */
    public String jsonArray() {
        return jsonArray(this.getDefaultConverter());
    }

    /**
     * output json array data for Unknown elements with default converting language
     *
     * @param construct json construction flag
     * @return String
     */
    public String jsonArray(boolean construct) {
        return jsonArray(construct, this.getDefaultConverter());
    }

    /**
     * output json array data for Unknown elements with default converting language
     *
     * @param construct json construction flag
     * @param converter default converter
     * @return String
     */
    public String jsonArray(boolean construct, int converter) {
        return jsonArray(construct, converter, null);
    }

    /**
     * output json array data for Unknown elements
     *
     * @param construct json construction flag
     * @param converter default converter
     * @param fields Unknown fields
     * @return String
     */
    public String jsonArray(boolean construct, int converter, String[] fields) {
        return jsonArray(null, construct, converter, fields);
    }

    /**
     * output data for Unknown elements
     *
     * @param converter default converter
     * @return String
     */
    public String jsonArray(int converter) {
        return jsonArray(converter, null);
    }

    /**
     * output data for Unknown elements
     *
     * @param converter default converter
     * @param fields Unknown fields
     * @return String
     */
    public String jsonArray(int converter, String[] fields) {
        return jsonArray(true, converter, fields);
    }

    /**
     * output data for Unknown elements
     *
     * @param tag json tag
     * @param construct json construction flag
     * @param converter default converter
     * @param fields Unknown fields
     * @return String
     */
    public String jsonArray(String tag, boolean construct, int converter, String[] fields) {
        return this.jsonArray(tag, construct, converter, fields, this.getConvertInterface());
    }

    /**
     * output data for Unknown elements
     *
     * @param tag json tag
     * @param construct json construction flag
     * @param converter default converter
     * @param fields Unknown fields
     * @param cvt convert interface
     * @return String
     */
    public String jsonArray(String tag, boolean construct, int converter, String[] fields, ConvertInterface cvt) {
        StringBuilder buf = new StringBuilder();

        // A non-blank tag wraps the output in an object, e.g. tag "rows" with construct true gives
        // {"rows":["a","b"]}.
        if ((tag != null) && (tag.trim().length() > 0)) {
            buf.append("{\"").append(tag).append("\":");
        }

        // With construct false only the comma-separated items are written, ready to be joined with
        // other fragments.
        buf.append(construct ? "[" : "");

        if ((fields != null) && (fields.length > 0)) {
            if (this.datahat != null) {
                // True until the first item is written, so a comma precedes every item but the
                // first.
                boolean delimited = true;

                for (int i = 0; i < fields.length; i++) {
                    String key = fields[i];

                    // Entries of fields must be non-null. Requested names that hold no value are
                    // skipped, not written as empty strings.
                    if (this.datahat.get(key.toLowerCase()) != null) {
                        // 0 writes Unicode, 1 native and any other value plain text, matching
                        // getDefaultConverter codes.
                        String value = (converter == 0)
                                       ? (getFieldByName(key).asUnicode())
                                       : ((converter == 1)
                                          ? (getFieldByName(key).asNative())
                                          : (getFieldByName(key).asString()));

                        // The convert interface sees the already converted text and may replace
                        // it, null included.
                        if (cvt != null) {
                            value = cvt.convertElement(new ConvertEvent(this, key, value, converter));
                        }

                        if (!delimited) {
                            buf.append(",");
                        }

                        // Only the value is escaped for JSON; a null result is written as an empty
                        // string.
                        buf.append("\"").append((value == null) ? ("") : (JSONUtility.parseJSONString(value)))
                           .append("\"");
                        delimited = false;
                    }
                }
            }
        } else {
            if (this.datahat != null) {
                boolean delimited = true;
                Enumeration<String> els = this.datahat.keys();

                // iterate all elements
                while (els.hasMoreElements()) {
                    String key = els.nextElement();

                    String value = (converter == 0)
                                   ? (getFieldByName(key).asUnicode())
                                   : ((converter == 1)
                                      ? (getFieldByName(key).asNative())
                                      : (getFieldByName(key).asString()));

                    if (cvt != null) {
                        value = cvt.convertElement(new ConvertEvent(this, key, value, converter));
                    }

                    if (!delimited) {
                        buf.append(",");
                    }

                    buf.append("\"").append((value == null) ? ("") : (JSONUtility.parseJSONString(value)))
                       .append("\"");
                    delimited = false;
                }
            }
        }

        buf.append(construct ? "]" : "");

        if ((tag != null) && (tag.trim().length() > 0)) {
            buf.append("}");
        }

        return buf.toString();
    }

    /**
     * output json array data for Unknown elements with default converting language
     *
     * @param fields Unknown fields
     * @return String
     */
    public String jsonArray(String[] fields) {
        return jsonArray(true, this.getDefaultConverter(), fields);
    }

    /**
     * output JSON data
     *
     * @return String
     */
    public String jsonData() {
        return jsonData(this.getDefaultConverter());
    }

    /**
     * output JSON data
     *
     * @param construct json construction flag
     * @return String
     */
    public String jsonData(boolean construct) {
        return jsonData(construct, this.getDefaultConverter());
    }

    /**
     * output JSON data
     *
     * @param construct json construction flag
     * @param converter default converter
     * @return String
     */
    public String jsonData(boolean construct, int converter) {
        return jsonData(construct, converter, null);
    }

    /**
     * output JSON data
     *
     * @param construct json construction flag
     * @param converter default converter
     * @param fields Unknown fields
     * @return String
     */
    public String jsonData(boolean construct, int converter, String[] fields) {
        return jsonData(construct, converter, fields, this.getConvertInterface());
    }

    /**
     * output JSON data
     *
     * @param construct flag to indicate construction or suffix
     * @param converter default converter
     * @param fields array for specified fiedls, null if non specified
     * @param cvt convert interface
     * @return String
     */
    public String jsonData(boolean construct, int converter, String[] fields, ConvertInterface cvt) {
        // With construct false the pairs are written without braces, e.g. "a":"1","b":"2", for
        // embedding in a larger object.
        StringBuilder buf = new StringBuilder((construct) ? "{" : "");

        if ((fields != null) && (fields.length > 0)) {
            if (this.datahat != null) {
                boolean delimited = true;

                for (int i = 0; i < fields.length; i++) {
                    String key = fields[i];

                    // Lookup is lowercase, but the key is written as the caller spelled it, e.g.
                    // "CustId" stays "CustId" in the output.
                    if (this.datahat.get(key.toLowerCase()) != null) {
                        String value = (converter == 0)
                                       ? (getFieldByName(key).asUnicode())
                                       : ((converter == 1)
                                          ? (getFieldByName(key).asNative())
                                          : (getFieldByName(key).asString()));

                        if (cvt != null) {
                            value = cvt.convertElement(new ConvertEvent(this, key, value, converter));
                        }

                        if (!delimited) {
                            buf.append(",");
                        }

                        // The key is written as is while the value goes through parseJSONString.
                        buf.append("\"").append(key).append("\":\"").append((value == null)
                                                                            ? ("")
                                                                            : (JSONUtility.parseJSONString(value)))
                           .append("\"");
                        delimited = false;
                    }
                }
            }
        } else {
            if (this.datahat != null) {
                boolean delimited = true;
                Enumeration<String> els = this.datahat.keys();

                // iterate all elements
                while (els.hasMoreElements()) {
                    String key = els.nextElement();

                    String value = (converter == 0)
                                   ? (getFieldByName(key).asUnicode())
                                   : ((converter == 1)
                                      ? (getFieldByName(key).asNative())
                                      : (getFieldByName(key).asString()));

                    if (cvt != null) {
                        value = cvt.convertElement(new ConvertEvent(this, key, value, converter));
                    }

                    if (!delimited) {
                        buf.append(",");
                    }

                    // Keys come from the map, so they appear lowercase here.
                    buf.append("\"").append(key).append("\":\"").append((value == null)
                                                                        ? ("")
                                                                        : (JSONUtility.parseJSONString(value)))
                       .append("\"");
                    delimited = false;
                }
            }
        }

        buf.append((construct) ? "}" : "");

        return buf.toString();
    }

    /**
     * output JSON data
     *
     * @param converter default converter
     * @return String
     */
    public String jsonData(int converter) {
        return jsonData(converter, null);
    }

    /**
     * output JSON data
     *
     * @param converter default converter
     * @param fields Unknown fields
     * @return String
     */
    public String jsonData(int converter, String[] fields) {
        return jsonData(true, converter, fields);
    }

    /**
     * output JSON data
     *
     * @param converter default converter
     * @param fields Unknown fields
     * @param cvt convert interface
     * @return String
     */
    public String jsonData(int converter, String[] fields, ConvertInterface cvt) {
        return jsonData(true, converter, fields, cvt);
    }

    /**
     * output JSON data
     *
     * @param fields Unknown fields
     * @return String
     */
    public String jsonData(String[] fields) {
        return jsonData(true, this.getDefaultConverter(), fields);
    }

    /** 
     * output json data
     * 
     * @param construct json construction
     * @param preserve preserve json character
     * @param index index
     * @param keyField key field
     * @param valField value field
     * @return String
     */
    public String jsonElements(boolean construct, boolean preserve, int index, String keyField, String valField) {
        StringBuilder buf = new StringBuilder((construct) ? ("{") : (""));

        // Missing key or value field gives "{}" with construct, or "" without.
        if ((keyField == null) || (valField == null)) {
            buf.append((construct) ? ("}") : (""));

            return buf.toString();
        } else {
            // parse elements
            String elementKey = (preserve)
                                ? ((index == 0)
                                   ? (getFieldByName(keyField).asUnicode())
                                   : ((index == 1)
                                      ? (getFieldByName(keyField).asNative())
                                      : (keyField)))
                                : (getFieldByName(keyField).asString());
            String elementValue = (preserve)
                                  ? ((index == 0)
                                     ? (getFieldByName(valField).asUnicode())
                                     : ((index == 1)
                                        ? (getFieldByName(valField).asNative())
                                        : (valField)))
                                  : (getFieldByName(valField).asString());

            // With preserve true and index 2, the literal names are written, e.g. {"code":"name"}
            // for keyField "code" and valField "name".
            buf.append("\"").append(JSONUtility.parseJSONString(elementKey)).append("\":\"")
               .append(JSONUtility.parseJSONString(elementValue)).append("\"");
        }

        buf.append((construct) ? ("}") : (""));

        return buf.toString();
    }

    /** 
     * output json data
     * 
     * @param construct construct json flag
     * @param index index
     * @param keyField key field
     * @param valField value field
     * @return String
     */
    public String jsonElements(boolean construct, int index, String keyField, String valField) {
        return jsonElements(construct, true, index, keyField, valField);
    }

    /** 
     * output json data
     * 
     * @param construct construct json flag
     * @param keyField key field
     * @param valField value field
     * @return String
     */
    public String jsonElements(boolean construct, String keyField, String valField) {
        // The default converter code doubles as the index, so -1 writes the literal field names.
        return jsonElements(construct, true, this.getDefaultConverter(), keyField, valField);
    }

    /**
     * fetch list
     * @return List<Object>
     */
    public List<Object> list() {
        return null;
    }

    /** 
     * construction information from dom
     *
     * @param dom DOM Reader
     * @exception java.lang.Exception
     */
    public void loadDOM(DOMReader dom) throws Exception {
    }

    /** 
     * construction information from dom element
     *
     * @param element XML Element
     * @exception java.lang.Exception
     */
    public void loadDOM(Element element) throws Exception {
    }

    /** 
     * construction information from XML stream
     *
     * @param in Input stream
     * @exception java.lang.Exception
     */
    public void loadXML(InputStream in) throws Exception {
    }

    /** 
     * construction information from XML buffer
     *
     * @param buffer xml buffer
     * @exception java.lang.Exception
     */
    public void loadXML(String buffer) throws Exception {
    }

    /** 
     * Map Self Class
     * 
     * @param classes Self Mapping Classes
     */
    public void mapClass(Class... classes) {
        this.mapclasses = classes;
    }

    /**
     * fetch Self classes
     *
     * @return Class[]
     */
    public Class[] mapClasses() {
        return mapclasses;
    }

    /**
     * Subclass iterators
     *
     * @return Enumeration
     */
    public Enumeration<BeanSchemaInterface> masters() {
        return null;
    }

    /**
     * obtain user bean; default force reform is false
     *
     * @param fs GlobalBean
     */
    public void obtain(GlobalBean fs) {
        obtain(fs, false);
    }

    /**
     * obtain user bean
     *
     * @param fs GlobalBean
     * @param reform force reform flag (true: force reform; false: do not force reform)
     */
    public void obtain(GlobalBean fs, boolean reform) {
        if (fs == null) { // null, do nothing

            return;
        }

        // Copied even when the bean reports a null language.
        this.setDefaultLanguage(fs.getFsLanguage());

        this.forceReform(reform);
    }

    /**
     * obtain session & request; default force reform is false
     *
     * @param session Session
     * @param request HttpServletRequest
     */
    public void obtain(HttpSession session, HttpServletRequest request) {
        obtain(session, request, false);
    }

    /**
     * obtain session & request param
     *
     * @param session Session
     * @param request HttpServletRequest
     * @param reform force reform flag (true: force reform; false: do not force reform)
     */
    public void obtain(HttpSession session, HttpServletRequest request,
                       boolean reform) {
        if (session == null) { // null, do nothing

            return;
        }

        // The session attribute must hold a String; it sets the language first so the request
        // parameter below can override it.
        String language = (String) session.getAttribute("default_language");

        if (language != null) {
            this.setDefaultLanguage(language);
        }

        // Set even when neither the session nor the request supplies a language.
        this.forceReform(reform);

        // Without a request, the language stays whatever the session or an earlier call gave.
        if (request == null) {
            return;
        }

        // An fsLanguage request parameter takes precedence over the session's default_language.
        language = PageUtility.getParameter(request, "fsLanguage");

        if (language != null) {
            this.setDefaultLanguage(language);
        }
    }

    /**
     * change action
     *
     * @param action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /** 
     * change bean convert interface
     *
     * @param aCvt BeanConvertInterface
     */
    public void setBeanConvertInterface(BeanConvertInterface aCvt) {
        converter = aCvt;
    }

    /** 
     * change convert interface
     *
     * @param cvt convert interface
     */
    public void setConvertInterface(ConvertInterface cvt) {
        this.convertInterface = cvt;
    }

    /** 
     * change converter
     *
     * @param converter converter (-1: unknown; 0: unicode; 1: native)
     */
    public void setDefaultConverter(int converter) {
        // Values of UNDEFINED or lower make getDefaultConverter consult the global again.
        defaultConverter = converter;
    }

    /**
     * change default language
     *
     * @param language String
     */
    public void setDefaultLanguage(String language) {
        defaultLanguage = language;
    }

    /**
     * change out transaction effected flag
     *
     * @param effected boolean
     */
    public void setEffectedOutTransactions(boolean effected) {
        effectedOutTransactions = effected;
    }

    /**
     * change element index
     *
     * @param newIndex int
     */
    public void setElementIndex(int newIndex) {
        elementIndex = newIndex;
    }

    /**
     * preserve xml character
     *
     * @param status boolean (default true)
     */
    public void setPreservedXML(final boolean status) {
        xmlPreserved = status;
    }

    /**
     * change reform adapter
     *
     * @param reformer ReformAdapter
     */
    public void setReformAdapter(ReformAdapter reformer) {
        this.reformer = reformer;
    }

    /**
     * change root tag
     *
     * @param tag String
     */
    public void setRootTag(String tag) {
        rootTag = tag;
    }

    /**
     * change tag
     *
     * @param newTag
     */
    public void setTag(String newTag) {
        tag = newTag;
    }

    /** 
     * toString
     *
     * @return String
     */
    public String toString() {
        return super.toString() + "=" + datahat.toString();
    }

    /** 
     * to xml data
     * 
     * @return String 
     */
    public String toXML() {
        return xmlData();
    }

    /** 
     * to xml data
     *
     * @return String 
     */
    public String toXMLData() {
        return xmlData();
    }

    /** 
     * unbind data value
     *
     * @param fieldName field name
     */
    public void unbind(String fieldName) {
        if ((fieldName != null) && (fieldName.trim().length() > 0)) {
            // Removes only this name; other names bound to the same BeanValue keep it.
            datahat.remove(fieldName.toLowerCase());
        }
    }

    /** 
     * wrap bean
     *
     * @param wrappedBean wrapped bean
     */
    public void wrap(BeanSchemaInterface wrappedBean) {
        if (wrappedBean == null) {
            return;
        }

        // Only BeanSchema instances are copied from; any other bean type leaves this one
        // unchanged.
        if (wrappedBean instanceof BeanSchema) {
            BeanSchema bs = (BeanSchema) wrappedBean;

            setSchema(bs.getSchema());
            // Shares the wrapped bean's value map and schema by reference, so changes through
            // either bean show in both.
            datahat = bs.datahat;
            this.affectTransactions(bs.effectedTransactions());
            this.collectClass(wrappedBean.collectClass());
            this.containClass(wrappedBean.containClass());
            this.setAction(wrappedBean.getAction());
            this.setTag(wrappedBean.getTag());
            // Properties are shared too; converter, reformer, language and identifier keep this
            // bean's own settings.
            this.properties = wrappedBean.getProperties();
        }
    }

    /** 
     * output xml data for all elements 
     * 
     * @return String 
     */
    public String xmlData() {
        return xmlData(this.getDefaultConverter());
    }

    /** 
     * output xml data for all elements 
     * 
     * @param index index
     * @return String 
     */
    public String xmlData(int index) {
        return xmlData(index, null, null);
    }

    /** 
     * output xml data for all elements 
     * 
     * @param index index
     * @param tag XML element tag name
     * @return String 
     */
    public String xmlData(int index, String tag) {
        return xmlData(index, tag, null);
    }

    /** 
     * output xml data for all elements 
     * 
     * @param index index
     * @param tag XML element tag name
     * @param fields array of fields
     * @return String 
     */
    public String xmlData(int index, String tag, String[] fields) {
        return xmlData(index, tag, fields, this.getConvertInterface());
    }

    /** 
     * output xml data for all elements 
     * 
     * @param index index
     * @param tag XML element tag name
     * @param fields array of fields
     * @param cvt convert interface
     * @return String 
     */
    public String xmlData(int index, String tag, String[] fields, ConvertInterface cvt) {
        StringBuilder buf = new StringBuilder();

        if ((fields != null) && (fields.length > 0)) {
            if (this.datahat != null)
                for (int i = 0; i < fields.length; i++) {
                    String key = fields[i];
                    // A non-blank tag replaces every element name, so all values come out under
                    // the same tag.
                    String tagName = ((tag != null) && (tag.trim().length() > 0)) ? (tag) : (key);

                    if (this.datahat.get(key.toLowerCase()) != null) {
                        // 0 writes Unicode, 1 native and any other index plain text.
                        String value = (index == 0) ? (getFieldByName(key).asUnicode())
                                                    : ((index == 1) ? (getFieldByName(key).asNative())
                                                                    : (getFieldByName(key).asString()));

                        if (cvt != null) {
                            value = cvt.convertElement(new ConvertEvent(this, key, value, index));
                        }

                        // Values are always XML-escaped here, whatever isPreservedXML says; tag
                        // names are written as given.
                        buf.append("<").append(tagName).append(">")
                           .append((value == null) ? ("") : (BeanUtility.preserveXML(value))).append("</")
                           .append(tagName).append(">");
                    } else {
                        // Unlike the JSON writers, a requested field with no value still produces
                        // an empty element, e.g. <code></code>.
                        buf.append("<").append(tagName).append("></").append(tagName).append(">");
                    }
                }
        } else {
            if (this.datahat != null) {
                Enumeration<String> els = this.datahat.keys();

                // iterate all elements
                while (els.hasMoreElements()) {
                    String key = els.nextElement();
                    String tagName = ((tag != null) && (tag.trim().length() > 0)) ? (tag) : (key);
                    String value = (index == 0) ? (getFieldByName(key).asUnicode())
                                                : ((index == 1) ? (getFieldByName(key).asNative())
                                                                : (getFieldByName(key).asString()));

                    if (cvt != null) {
                        value = cvt.convertElement(new ConvertEvent(this, key, value, index));
                    }

                    buf.append("<").append(tagName).append(">")
                       .append((value == null) ? ("") : (BeanUtility.preserveXML(value))).append("</").append(tagName)
                       .append(">");
                }
            }
        }

        return buf.toString();
    }

    /** 
     * output xml data for all elements 
     * 
     * @param converter default converter
     * @param fields array of fields
     * @return String 
     */
    public String xmlData(int converter, String[] fields) {
        return xmlData(converter, null, fields);
    }

    /** 
     * output xml data for all elements 
     * 
     * @param tag XML element tag name
     * @return String 
     */
    public String xmlData(String tag) {
        return xmlData(this.getDefaultConverter(), tag);
    }
}
