/*
 * Maps Photo objects to the Photo SQLite table for DBFlow. It defines one Property per column, the
 * SQL for create, insert, update and delete, and binders that copy the six string fields into
 * statements or ContentValues and back from cursors. The column order id, site, sector, antenna,
 * imageName, uriString is the same in ALL_COLUMN_PROPERTIES, the insert query and the bind
 * methods, so placeholder indexes line up. Update, delete and exists all find rows by id alone,
 * through getPrimaryConditionClause. The fields are read and written directly, which relies on
 * sharing Photo's package.
 */
package com.example.pde.rfvision.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Photo_Table extends ModelAdapter<Photo> {

    /**
     * Column handles for building queries, for example id.eq(...) in getPrimaryConditionClause.
     */
    public static final Property<String> id = new Property<>(Photo.class, "id");

    public static final Property<String> site = new Property<>(Photo.class, "site");

    public static final Property<String> sector = new Property<>(Photo.class, "sector");

    public static final Property<String> antenna = new Property<>(Photo.class, "antenna");

    public static final Property<String> imageName = new Property<>(Photo.class, "imageName");

    public static final Property<String> uriString = new Property<>(Photo.class, "uriString");

    /**
     * This order must match the column order in the insert query and the bind methods.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, site, sector, antenna,
            imageName, uriString};

    public Photo_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<Photo> getModelClass() {
        return Photo.class;
    }

    @Override
    public final String getTableName() {
        return "`Photo`";
    }

    @Override
    public final Photo newInstance() {
        return new Photo();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Backticks are added when needed, so "site" and "`site`" both match a case below; any
        // other name throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`site`":
                return site;
            case "`sector`":
                return sector;
            case "`antenna`":
                return antenna;
            case "`imageName`":
                return imageName;
            case "`uriString`":
                return uriString;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Photo model) {
        // A null field is put as null, so that column is written as SQL NULL.
        values.put("`id`", model.id != null ? model.id : null);

        values.put("`site`", model.site != null ? model.site : null);

        values.put("`sector`", model.sector != null ? model.sector : null);

        values.put("`antenna`", model.antenna != null ? model.antenna : null);

        values.put("`imageName`", model.imageName != null ? model.imageName : null);

        values.put("`uriString`", model.uriString != null ? model.uriString : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Photo model, int start) {
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.site);
        statement.bindStringOrNull(3 + start, model.sector);
        statement.bindStringOrNull(4 + start, model.antenna);
        statement.bindStringOrNull(5 + start, model.imageName);
        statement.bindStringOrNull(6 + start, model.uriString);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Photo model) {
        // Placeholders 1 to 6 fill the SET list in the same order as the insert.
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.site);
        statement.bindStringOrNull(3, model.sector);
        statement.bindStringOrNull(4, model.antenna);
        statement.bindStringOrNull(5, model.imageName);
        statement.bindStringOrNull(6, model.uriString);
        // Placeholder 7 is the WHERE id. Since it comes from the same field as placeholder 1, the
        // row is matched by the id the model holds now.
        statement.bindStringOrNull(7, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Photo model) {
        // This is the only placeholder, so exactly the row whose id equals the model's is deleted.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Photo`(`id`,`site`,`sector`,`antenna`,`imageName`,`uriString`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Photo` SET `id`=?,`site`=?,`sector`=?,`antenna`=?,`imageName`=?,`uriString`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Photo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // id is the primary key, so two photos cannot share a row. IF NOT EXISTS lets this run
        // again without failing when the table is already there.
        return "CREATE TABLE IF NOT EXISTS `Photo`(`id` TEXT, `site` TEXT, `sector` TEXT, `antenna` TEXT, `imageName` TEXT, `uriString` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Photo model) {
        // Columns are looked up by name, so the order of the cursor's columns does not matter.
        model.id = cursor.getStringOrDefault("id");
        model.site = cursor.getStringOrDefault("site");
        model.sector = cursor.getStringOrDefault("sector");
        model.antenna = cursor.getStringOrDefault("antenna");
        model.imageName = cursor.getStringOrDefault("imageName");
        model.uriString = cursor.getStringOrDefault("uriString");
    }

    @Override
    public final boolean exists(Photo model, DatabaseWrapper wrapper) {
        // Runs a count query limited to the model's id and reports through hasData whether a
        // matching row exists.
        return SQLite.selectCountOf()
                .from(Photo.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Photo model) {
        // The clause holds one condition, because id is the table's only key column.
        OperatorGroup clause = OperatorGroup.clause();
            clause.and(id.eq(model.id));
        return clause;
    }
}
