/*
 * Thin singleton wrapper over the xUtils DbManager held by DBHelper, providing save, delete,
 * update and query calls on any mapped entity. Every method forwards directly to the manager and
 * lets DbException reach the caller.
 */
package com.talnorel.healthapp.db;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class EntityDao {
    private static  EntityDao INSTANCE;
    /**
     * Captured once in the constructor; it is null if DBHelper.initDBManager had not run when the
     * first instance was made.
     */
    private DbManager dbManager = null;

    public static EntityDao getInstance(){
        if (INSTANCE == null){
            INSTANCE = new EntityDao();
        }
        return INSTANCE;
    }

    public EntityDao(){
        dbManager = DBHelper.getInstance().getDbManager();
    }

    public void addEntityBindingId(Object entity) throws DbException {
        dbManager.saveBindingId(entity);
    }

    public void addEntity(Object entity) throws DbException {
        dbManager.save(entity);
    }

    public void deleteEntity(Object entity) throws DbException {
        dbManager.delete(entity);
    }

    public void updateEntity(Object entity) throws DbException {
        dbManager.update(entity);
    }

    public void addOrUpdate(Object entity) throws DbException {
        dbManager.saveOrUpdate(entity);
    }

    public List<?> findAll(Class<?> c) throws DbException {
        return dbManager.findAll(c);
    }

    public List<?> findAll(Class<?> c, String column) throws DbException {
        // The true argument is xUtils' descending flag, so rows come back sorted by column from
        // high to low.
        return dbManager.selector(c).orderBy(column, true).findAll();
    }

    public List<?> findByTag(Class<?> c, String column, String operator, String value) throws
            DbException {
        return dbManager.selector(c).where(column, operator, value).findAll();
    }

    /**
     * Each tag is {column, operator, value}; the first goes into where and the rest are joined
     * with AND. For example, [["name","=","a"],["age",">","3"]] gives name = 'a' AND age > 3. An
     * empty list throws IndexOutOfBoundsException.
     */
    public List<?> findByTags(Class<?> c, List<String[]> tags) throws DbException {
        Selector selector = dbManager.selector(c)
                .where(tags.get(0)[0], tags.get(0)[1], tags.get(0)[2]);
        for (int i = 1; i < tags.size(); i ++){
            selector = selector.and(tags.get(i)[0], tags.get(i)[1], tags.get(i)[2]);
        }
        return selector.findAll();
    }


    /**
     * Builds the same AND chain as findByTags but returns only the number of matching rows.
     */
    public long count(Class<?> c, List<String[]> tags) throws DbException {
        Selector selector = dbManager.selector(c)
                .where(tags.get(0)[0], tags.get(0)[1], tags.get(0)[2]);
        for (int i = 1; i < tags.size(); i ++){
            selector = selector.and(tags.get(i)[0], tags.get(i)[1], tags.get(i)[2]);
        }
         return selector.count();
    }

    public Object findByID(Class<?> c, String column, int id) throws DbException {
        // Returns the first row whose column equals id, or null when no row matches.
        return dbManager.selector(c).where(column, "=", id).findFirst();
    }


}
