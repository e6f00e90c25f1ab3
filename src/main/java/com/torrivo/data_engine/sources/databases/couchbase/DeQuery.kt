/*
 * Builds Couchbase Lite queries from fluent calls and runs them for CbModel types, and also reads
 * and writes single documents and their attachments through the helper's database and converter.
 * The builder calls (select, where, and, or, withJoin, orderBy, limit) only record state in
 * fields. run or runAsLiveQuery then hands the instance to ProcessQueryTask, whose background step
 * calls formQuery to turn that state into mQuery, executes it, converts rows in
 * getModelFromResultSet and posts the list to the callback on the main thread. Document operations
 * go through ProcessModelTask to getDocument, saveDocument, updateDocument or deleteDocument,
 * while attachment calls and batch inserts run on the calling thread. A where condition must exist
 * before and/or, and withJoin must come before the CbProperty condition overloads. Class type and
 * callbacks sit in shared fields that each call overwrites.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.couchbase.lite.ArrayExpression
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.FullTextExpression
import com.couchbase.lite.FullTextIndexItem
import com.couchbase.lite.Function
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.Join
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Ordering
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.couchbasecoremodels.CbDocumentLiveData
import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.DbQuery.BatchInsertCallback
import com.torrivo.data_engine.sources.databases.DbQuery.ORDER
import com.torrivo.data_engine.sources.databases.DbQuery.SELECT
import com.torrivo.data_engine.sources.databases.DbQuery.WHERE
import com.torrivo.data_engine.sources.databases.couchbase.CbDataSource.CbProperty
import com.torrivo.data_engine.sources.databases.couchbase.expression.CbExpression
import com.torrivo.data_engine.sources.databases.couchbase.expression.CbWhere
import com.torrivo.data_engine.sources.databases.couchbase.expression.NestedExpression
import com.torrivo.data_engine.utilites.toMap
import com.torrivo.data_engine.utilites.toModel
import java.io.InputStream
import java.lang.ref.WeakReference

/**
 * Instances come only from the companion from(). Each one holds a single CbHelper whose db and
 * converter every operation uses. Builder state persists across runs, so conditions added for one
 * run remain for the next unless where() is called again.
 */
class DeQuery<T : CbModel> private constructor(private val mDatabase: CbHelper) : DbQuery<T> {

    /**
     * Set by run, runAsLiveQuery, runCustomQuery and every CRUD or attachment call before any
     * conversion. Because it is lateinit, reading it in getModelFromResultSet or the document
     * helpers before one of those calls throws UninitializedPropertyAccessException.
     */
    internal lateinit var mClassType: Class<T>

    /**
     * Ordered chain of plain where conditions. The first entry carries CONCAT.FIRST, and each
     * later entry says how it combines with the expression built so far, which getWhereExpression
     * folds left to right.
     */
    private val mWhereConditions = ArrayList<CbExpression>()
    /**
     * Null until withJoin creates it. Being non-null is what lets the CbProperty overloads of
     * and/or add conditions, and getJoinExpression appends these as extra ON clauses.
     */
    private var mJoinConditions: ArrayList<CbExpression>? = null
    private var fromDs: CbDataSource? = null
    private var joinDs: CbDataSource? = null
    /**
     * Holds the ON equality from withJoin. A non-null value switches formQuery to the join path,
     * and getJoinExpression reassigns it to the combined ON expression.
     */
    private var joinExpr: Expression? = null

    private var mSelectionScope: SELECT = SELECT.ALL
    /**
     * Holds Strings from select(String...) or CbProperty values from select(CbProperty...);
     * getSelectExpression checks the type of each entry.
     */
    private var mSelectionProperties: List<Any>? = null

    /**
     * Either a String or a CbProperty; any other value makes getOrderByExpression produce no
     * ordering.
     */
    private var mOrderPropertyName: Any? = null
    private var mOrderType: ORDER = ORDER.UNDEFINED
    /**
     * Token of the change listener added for a live query; removeListener uses it to detach from
     * mQuery.
     */
    private var mLiveQueryToken: ListenerToken? = null
    /**
     * -1 means unset for both limit and offset. formQuery turns -1 into null, so no LIMIT or
     * OFFSET clause is built.
     */
    private var mRowsLimit = -1
    private var mOffsetIndex = -1

    /**
     * Chooses between one callback from onPostExecute and repeated callbacks from the query change
     * listener.
     */
    private var mIsLiveQuery = false
    private var mQueryCallback: CbQueryCallback<in T>? = null
    private var mModelCallback: CbModelCallback<in T>? = null
    /**
     * Built by formQuery or supplied by runCustomQuery. execute, the live listener and
     * removeListener all act on whichever query was stored last.
     */
    private var mQuery: Query? = null

    /**
     * Sets only the scope. SELECT.ALL makes getModelFromResultSet read each row from the
     * dictionary named after the database, while the other scopes convert the whole row.
     */
    fun select(scope: SELECT): DeQuery<T> {
        mSelectionScope = scope
        return this
    }

    /**
     * With no names the query selects only the document id (SELECT.ID). Earlier
     * mSelectionProperties stay in place but are ignored, since only PROPERTIES reads them.
     */
    fun select(vararg properties: String): DeQuery<T> {
        if (properties.isEmpty()) {
            mSelectionScope = SELECT.ID
        } else {
            mSelectionScope = SELECT.PROPERTIES
            mSelectionProperties = properties.asList()
        }
        return this
    }

    /**
     * Unlike the String overload, passing no arguments falls back to SELECT.ALL. CbProperty values
     * carry their data source alias, so selected columns can be qualified in join results.
     */
    fun select(vararg properties: CbProperty): DeQuery<T> {
        if (properties.isEmpty()) {
            mSelectionScope = SELECT.ALL
        } else {
            mSelectionScope = SELECT.PROPERTIES
            mSelectionProperties = properties.asList()
        }
        return this
    }

    /**
     * Builds the ON equality from.property = join.property, with each side qualified by its source
     * alias. It also resets mJoinConditions to an empty list, dropping any join conditions added
     * before. Example: orders "customerId" with customers "ownerId" gives orders.customerId =
     * customers.ownerId as the base ON clause.
     */
    fun withJoin(fromDsProperty: CbProperty, joinDsProperty: CbProperty): DeQuery<T> {

        val fromExpression = Expression.property(fromDsProperty.property).from(fromDsProperty.dataSource.aliasName)
        val joinExpression = Expression.property(joinDsProperty.property).from(joinDsProperty.dataSource.aliasName)

        this.joinExpr = fromExpression.equalTo(joinExpression)
        this.mJoinConditions = ArrayList()
        this.fromDs = fromDsProperty.dataSource
        this.joinDs = joinDsProperty.dataSource

        return this
    }

    /**
     * Clears every earlier where condition, so calling where twice keeps only the second; later
     * and/or calls append to it.
     */
    fun where(property: String, comparisonType: WHERE, value: Any?): DeQuery<T> {
        mWhereConditions.clear()
        mWhereConditions.add(CbWhere.create(CONCAT.FIRST, property, value, comparisonType))
        return this
    }

    /**
     * Listens to one document rather than a query. Every change reloads the document by id and
     * converts it with classType. A missing document yields data null with an error text instead
     * of an exception. The callback runs on whatever thread Couchbase Lite delivers the change on,
     * and the returned token must be passed to removeDocumentListener to stop it.
     */
    fun getLive(classType: Class<T>, documentId: String,  res: (CbDocumentLiveData<T>) -> Unit): ListenerToken {
        val listen = mDatabase.db.addDocumentChangeListener(documentId) {
            try {
                val doc = mDatabase.db.getDocument(documentId)

                if (doc == null) {
                    val error = "Error: document does not exist. ID: $documentId"
                    res(CbDocumentLiveData<T>(null, error))
                    return@addDocumentChangeListener
                }
                val map = doc.toMap()
                val data =  map.toModel<T>(classType, mDatabase.converter)
                res(CbDocumentLiveData<T>(data, "Success."))

            } catch (e: CouchbaseLiteException) {
                val error = e.message.toString()
                res(CbDocumentLiveData<T>(null, error))
            }
        }
        return listen
    }

   /**
    * Counterpart of getLive; removes a token from the database-level listener list.
    */
   fun removeDocumentListener(listener: ListenerToken) = mDatabase.db.removeChangeListener(listener)

    /**
     * Needs an earlier where or setFullTextIndex so the chain starts with a FIRST element;
     * otherwise it throws IllegalArgumentException.
     */
    fun and(property: String, comparisonType: WHERE, value: Any?): DeQuery<T> {

        if (mWhereConditions.isEmpty())
            throw IllegalArgumentException("You must add a where clause first.")

        mWhereConditions.add(CbWhere.create(CONCAT.AND, property, value, comparisonType))

        return this
    }

    /**
     * NestedProperty conditions become an ANY ... SATISFIES array test in getExpressionSubType.
     */
    fun and(nestedProperty: NestedProperty, comparisonType: WHERE, value: Any?): DeQuery<T> {

        if (mWhereConditions.isEmpty())
            throw IllegalArgumentException("You must add a where clause first.")

        mWhereConditions.add(CbWhere.create(CONCAT.AND, nestedProperty, value, comparisonType))

        return this
    }

    /**
     * Adds to the join ON clause, not to the where list. It throws ERROR_JOIN_NOT_CALLED when
     * withJoin has not created mJoinConditions. No where call is needed first, because the
     * withJoin equality already starts the chain.
     */
    fun and(property: CbProperty, comparisonType: WHERE, value: Any?): DeQuery<T> {

        mJoinConditions?.add(CbWhere.create(CONCAT.AND, property, value, comparisonType))
                ?: throw IllegalArgumentException(ERROR_JOIN_NOT_CALLED)

        return this
    }

    /**
     * Appends with OR to everything before it, without grouping: where(a).and(b).or(c) folds as
     * ((a AND b) OR c).
     */
    fun or(property: String, comparisonType: WHERE, value: Any?): DeQuery<T> {
        if (mWhereConditions.isEmpty())
            throw IllegalArgumentException("You must add a where clause first.")

        mWhereConditions.add(CbWhere.create(CONCAT.OR, property, value, comparisonType))

        return this
    }

    fun or(nestedProperty: NestedProperty, comparisonType: WHERE, value: Any?): DeQuery<T> {
        if (mWhereConditions.isEmpty())
            throw IllegalArgumentException("You must add a where clause first.")

        mWhereConditions.add(CbWhere.create(CONCAT.OR, nestedProperty, value, comparisonType))

        return this
    }

    /**
     * OR counterpart of the CbProperty and(); it also extends the ON clause.
     */
    fun or(property: CbProperty, comparisonType: WHERE, value: Any?): DeQuery<T> {
        mJoinConditions?.add(CbWhere.create(CONCAT.OR, property, value, comparisonType))
                ?: throw IllegalArgumentException(ERROR_JOIN_NOT_CALLED)

        return this
    }

    /**
     * Expands the arguments into separate OR conditions. Each list contributes its non-null items,
     * empty lists are dropped by checkIsEmpty, and other values are added as they are. Example:
     * or("tag", EQUALS, listOf("a", null), "b", emptyList<String>()) adds tag = "a" and tag = "b".
     * A call with exactly one value matches the single-value overload instead, because Kotlin
     * prefers the non-vararg candidate.
     */
    fun or(property: String, comparisonType: WHERE, vararg valueArgs: Any): DeQuery<T> {

        if (mWhereConditions.isEmpty()) {
            throw IllegalArgumentException("You must add a where clause first.")
        }

        val filteredValues = valueArgs.filter { it -> checkIsEmpty(it) }

        for (value in filteredValues) {
            if (value is List<*>) {
                for (item in value) {
                    if (item != null) {
                        mWhereConditions.add(CbWhere.create(CONCAT.OR, property, item, comparisonType))
                    }
                }
            } else {
                mWhereConditions.add(CbWhere.create(CONCAT.OR, property, value, comparisonType))
            }
        }

        return this
    }

    /**
     * Unlike the other and() overloads, this one is allowed when only join conditions exist. It
     * sets concatType on the passed object and adds that same instance to the where list and,
     * after withJoin, to the join list, so the group affects both clauses.
     */
    fun and(nestedExpression: NestedExpression): DeQuery<T> {

        if (mWhereConditions.isEmpty() && mJoinConditions.isNullOrEmpty()) {
            throw IllegalArgumentException("You must add a where clause first.")
        }

        nestedExpression.concatType = CONCAT.AND

        mWhereConditions.add(nestedExpression)
        mJoinConditions?.add(nestedExpression)

        return this
    }

    /**
     * OR version of the nested form. It requires a where condition even after withJoin, and it
     * also mutates the passed NestedExpression and shares it with both lists.
     */
    fun or(nestedExpression: NestedExpression): DeQuery<T> {

        if (mWhereConditions.isEmpty())
            throw IllegalArgumentException("You must add a where clause first.")

        nestedExpression.concatType = CONCAT.OR

        mWhereConditions.add(nestedExpression)
        mJoinConditions?.add(nestedExpression)

        return this
    }

    /**
     * True for everything except an empty List, so it serves as the keep-filter in the vararg
     * or().
     */
    fun checkIsEmpty(it: Any): Boolean {
        return when (it) {
            is List<*> -> it.isNotEmpty()
            else -> true
        }
    }

    /**
     * Only one sort key is kept; a later orderBy replaces the earlier one. With ORDER.UNDEFINED,
     * getOrderByExpression returns null and no ordering is applied.
     */
    fun orderBy(property: String, orderType: ORDER): DeQuery<T> {
        mOrderType = orderType
        mOrderPropertyName = property
        return this
    }

    /**
     * The CbProperty form qualifies the sort key with its data source alias, which join queries
     * need.
     */
    fun orderBy(property: CbProperty, orderType: ORDER): DeQuery<T> {
        mOrderType = orderType
        mOrderPropertyName = property
        return this
    }

    /**
     * Example: limit(10, 5) stores 10 rows starting at offset 5. limit(10) leaves mOffsetIndex as
     * it was, either -1 or a value from an earlier call. A zero or negative maxRows only logs and
     * keeps the previous limit and offset.
     */
    fun limit(maxRows: Int, offsetIndex: Int = -1): DeQuery<T> {
        if (maxRows > 0) {
            mRowsLimit = maxRows

            if (offsetIndex > -1)
                mOffsetIndex = offsetIndex
        } else {
            // Non-positive limit passed
            // so limit and offset should not be considered
            Log.d(TAG,
                    """
             |Limit and/or offset cannot be less than 0.
             |Max rows passed: $maxRows
             |Offset index passed: $offsetIndex
        """.trimMargin())
        }
        return this
    }

    /**
     * Only detaches the live query listener. The token is kept, and nothing happens when no live
     * query was started.
     */
    fun removeListener() {
        mLiveQueryToken?.let {
            mQuery?.removeChangeListener(it)
        }
    }

    /**
     * Overwrites class type, callback and the live flag on this shared instance, then starts the
     * task. The query is built in the background, and the single result reaches the callback on
     * the main thread.
     */
    override fun run(classType: Class<T>, callback: CbQueryCallback<in T>) {
        this.mClassType = classType
        this.mQueryCallback = callback
        mIsLiveQuery = false
        ProcessQueryTask(this).execute()
    }

    /**
     * Same state as run, but the task registers a change listener on the formed query, so the
     * callback fires on each result change until removeListener is called.
     */
    override fun runAsLiveQuery(classType: Class<T>, callback: CbQueryCallback<in T>) {
        this.mClassType = classType
        this.mQueryCallback = callback
        mIsLiveQuery = true
        ProcessQueryTask(this).execute()
    }

    /**
     * Translates the recorded builder state into mQuery. It runs inside
     * ProcessQueryTask.doInBackground, so exceptions thrown here for invalid conditions or missing
     * join data surface on that background thread.
     */
    private fun formQuery() {

        val select = getSelectExpression()
        val orderBy: Ordering? = getOrderByExpression()
        // The -1 sentinels become null so the branches below can test whether a limit or offset is
        // present.
        val limitValue: Int? = if (mRowsLimit != -1) mRowsLimit else null
        val offsetValue: Int? = if (mOffsetIndex != -1) mOffsetIndex else null

        // Join path: only mJoinConditions are applied, through getJoinExpression. mWhereConditions
        // are not used here, and the Meta.id column is not selected (see getSelectExpression).
        if (joinExpr != null) {

            val fromDataSource = fromDs ?: throw IllegalArgumentException(ERROR_JOIN_NOT_CALLED)
            val join = getJoinExpression()

            mQuery = QueryBuilder
                    .select(*select)
                    .from(DataSource.database(mDatabase.db).`as`(fromDataSource.aliasName))
                    .join(join)
                    .let {
                        // On this path, limit and offset are attached only after an ordering
                        // exists; without orderBy the joined query gets neither.
                        orderBy?.let { orderingValue ->
                            val sorted = it.orderBy(orderingValue)
                            when {
                                limitValue != null && offsetValue != null ->
                                    sorted.limit(Expression.value(limitValue), Expression.value(offsetValue))

                                limitValue != null -> sorted.limit(Expression.value(limitValue))

                                else -> sorted
                            }
                        } ?: it
                    }
            Log.d(TAG, mQuery.toString())
            return
        }

        // Non-join path: where, order and limit are stacked on the builder in that order, and each
        // step below builds on the last clause that exists.
        val where: Expression? = getWhereExpression(mWhereConditions)

        val base = QueryBuilder
                .select(*select)
                .from(DataSource.database(mDatabase.db))

        val whereClause = where?.let { base.where(it) }

        // The ordering is attached to the where clause when there is one, otherwise directly to
        // the from clause.
        val orderClause = orderBy?.let { (whereClause ?: base).orderBy(it) }

        // Example: a where condition, no orderBy and limit(10, 5) take the orderClause == null
        // branch and give whereClause.limit(10, 5). With no where, no ordering and no limit, the
        // plain select-from is used.
        mQuery = when {

            whereClause == null -> {
                when {
                    orderClause == null -> {
                        when {
                            limitValue != null && offsetValue != null ->
                                base.limit(Expression.value(limitValue), Expression.value(offsetValue))

                            limitValue != null -> base.limit(Expression.value(limitValue))

                            else -> base
                        }
                    }
                    // Within this branch orderClause is non-null, and past this test limitValue is
                    // smart-cast to non-null.
                    limitValue == null -> orderClause

                    offsetValue != null ->
                        orderClause.limit(Expression.value(limitValue), Expression.value(offsetValue))

                    else -> {
                        val pagedOrder = orderClause.limit(Expression.value(limitValue))
                        pagedOrder
                    }
                }
            }

            orderClause == null  -> when {

                limitValue != null && offsetValue != null ->
                    whereClause.limit(Expression.value(limitValue), Expression.value(offsetValue))

                limitValue != null -> whereClause.limit(Expression.value(limitValue))

                else -> whereClause
            }

            else -> when {

                limitValue != null && offsetValue != null ->
                    orderClause.limit(Expression.value(limitValue), Expression.value(offsetValue))

                limitValue != null -> orderClause.limit(Expression.value(limitValue))

                else -> orderClause
            }
        }

        Log.d(TAG, mQuery.toString())
    }

    // custom query
    fun runCustomQuery(queryFunction: () -> Query, isLive: Boolean = false, classType: Class<T>, selectionScope: SELECT = SELECT.ALL, callback: CbQueryCallback<in T>) {
        // queryFunction is invoked on the calling thread, unlike formQuery. selectionScope must
        // match how the custom query selects. ALL expects a dictionary keyed by the database name
        // plus an "id" column, while the other scopes convert each whole row.
        this.mQuery = queryFunction()
        this.mClassType = classType
        this.mQueryCallback = callback
        mIsLiveQuery = isLive
        this.mSelectionScope = selectionScope
        ProcessCustomQueryTask(this).execute()
    }

    /**
     * Runs mQuery synchronously and converts the rows. A CouchbaseLiteException is only logged, so
     * the caller receives an empty list rather than an error; a null mQuery also yields an empty
     * list.
     */
    private fun execute(): List<T> {

        val responseList: MutableList<T> = mutableListOf()

        try {
            val resultSet: ResultSet? = mQuery?.execute()

            if (resultSet != null) {
                responseList.addAll(getModelFromResultSet(resultSet))
            }

        } catch (e: CouchbaseLiteException) {
            Log.e(TAG, "Error in Query Wrapper, Query execution : ", e)
            e.printStackTrace()
        }
        return responseList
    }

    /**
     * Per-row conversion depends on mSelectionScope. A row that fails to convert is reported
     * through mQueryCallback.onError on the current thread and then skipped. One run can therefore
     * produce several onError calls followed by onResponse with the rows that did convert. Rows
     * that convert to null are dropped without any report.
     */
    fun getModelFromResultSet(resultSet: ResultSet): List<T> {
        val responseList: MutableList<T> = mutableListOf()

        resultSet.forEach {
            when (mSelectionScope) {

                SELECT.PROPERTIES,
                SELECT.ID -> {
                    try {
                        val map = it.toMap()
                        val result = map.toModel<T>(mClassType, mDatabase.converter)
                        if (result != null) {
                            responseList.add(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mQueryCallback?.onError(ERROR_CODE_RESULT_NULL, e.localizedMessage)
                    }
                }

                SELECT.ALL -> {
                    try {

                       // SelectResult.all() returns each document under a key equal to the
                       // database name, which is why the row dictionary is looked up by
                       // mDatabase.db.name.
                       val data =  it?.getDictionary(mDatabase.db.name)
                        Log.d(TAG + " Dictionary data", (data?.keys.toString()))

                        val map = data?.toMap()
                        // The document id comes from the separate Meta.id column, which is named
                        // "id". It is copied to "_id" so the model's _id gets filled.
                        map?.put("_id", it?.getString("id"))

                        val result = map?.toModel<T>(mClassType, mDatabase.converter)
                        if (result != null) {
                            responseList.add(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mQueryCallback?.onError(ERROR_CODE_RESULT_NULL, e.localizedMessage)
                    }
                }
                else -> {}
            }
        }
        return responseList
    }

    /**
     * A null id counts as absent; otherwise the result is true only if getDocument finds a
     * document.
     */
    override fun exists(id: String?): Boolean {
        if (id == null) return false
        return mDatabase.db.getDocument(id) != null
    }

    /**
     * Runs saveDocument in a background AsyncTask; the result reaches the callback on the main
     * thread through ProcessModelTask.onPostExecute.
     */
    override fun save(classType: Class<T>, model: T, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        ProcessModelTask(callback, this, ProcessModelTask.RequestType.SAVE, null, model).execute()
    }

    /**
     * Replaces the stored document's content with model (see updateDocument). The id argument, not
     * model._id, selects the document.
     */
    override fun update(classType: Class<T>, id: String, model: T, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        ProcessModelTask(callback, this, ProcessModelTask.RequestType.UPDATE, id, model).execute()
    }

    /**
     * A null id reaches onError with ERROR_CODE_ID_NULL, and an unknown id with
     * ERROR_CODE_DOCUMENT_NULL.
     */
    override fun delete(classType: Class<T>, id: String?, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        ProcessModelTask(callback, this, ProcessModelTask.RequestType.DELETE, id, null).execute()
    }

    /**
     * Returns the stored document converted with classType, with _id set to the requested id.
     */
    override fun get(classType: Class<T>, id: String, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        ProcessModelTask(callback, this, ProcessModelTask.RequestType.GET, id, null).execute()
    }

    /**
     * Unlike the document calls, attachment operations call processBlobTask directly, so both the
     * database work and the callback happen on the calling thread.
     */
    override fun saveAttachment(classType: Class<T>, modelId: String, attachmentName: String, mimeType: String, attachmentData: InputStream, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        processBlobTask(callback, this, DeQuery.RequestType.SAVE, modelId, attachmentName, mimeType, attachmentData)
    }

    /**
     * updateBlob ignores the mimeType argument passed here and keeps the content type of the
     * existing attachment.
     */
    override fun updateAttachment(classType: Class<T>, modelId: String, attachmentName: String, attachmentData: InputStream, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        processBlobTask(callback, this, DeQuery.RequestType.UPDATE, modelId, attachmentName, "", attachmentData)
    }

    /**
     * The data arrives through onAttachmentReceived, a default method that only logs unless the
     * callback overrides it.
     */
    override fun getAttachment(classType: Class<T>, modelId: String, attachmentName: String, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        processBlobTask(callback, this, DeQuery.RequestType.GET, modelId, attachmentName)
    }

    /**
     * On success the callback receives onResponseId(modelId); a missing attachment goes to
     * onError.
     */
    override fun deleteAttachment(classType: Class<T>, modelId: String, attachmentName: String, callback: CbModelCallback<in T>) {
        this.mClassType = classType
        this.mModelCallback = callback
        processBlobTask(callback, this, DeQuery.RequestType.DELETE, modelId, attachmentName)
    }

    // db functions

    private fun getDocument(modelId: String?): Pair<T?, Int> {
        // Returns a pair of model and error code. ERROR_CODE_NO_ERROR accompanies a model, and any
        // other code means first is null.
        if (modelId == null) {
            return Pair(null, ERROR_CODE_ID_NULL)
        }

        val document = mDatabase.db.getDocument(modelId)
        // _id is set from modelId after conversion, so the returned model always carries the
        // requested id.
        val data = document?.let { it.toMap().toModel<T>(mClassType, mDatabase.converter) }
        return if (data != null) {
            data._id = modelId
            Pair(data, ERROR_CODE_NO_ERROR)
        } else {
            Pair(null, ERROR_CODE_MODEL_NULL)
        }
    }

    /**
     * An existing non-blank _id turns the save into updateDocument, so save works as an upsert. A
     * null _id lets Couchbase Lite generate the id. A blank but non-null _id skips the existence
     * check and is passed to MutableDocument as it is.
     */
    private fun saveDocument(model: T?): Pair<T?, Int> {

        if (model == null) {
            return Pair(null, ERROR_CODE_MODEL_NULL)
        }

        if (!model._id.isNullOrBlank() && exists(model._id)) {
            return updateDocument(model._id, model)
        }

        try {
            val document =
                    if (model._id != null)
                        MutableDocument(model._id, model.toMap(mDatabase.converter))
                    else
                        MutableDocument(model.toMap(mDatabase.converter))

            model.blobs?.forEach {
                document.setBlob(it.name, Blob(it.mimeType, it.data))
            }

            // After saving, the document is read back and converted. The callback therefore sees
            // the stored form, with _id set to the id actually used, including a generated one.
            mDatabase.db.save(document)
            val savedId = document.id
            val data = mDatabase.db.getDocument(savedId)?.let {
                it.toMap().toModel<T>(mClassType, mDatabase.converter)
            }
            if (data != null) {
                data._id = savedId
                return Pair(data, ERROR_CODE_NO_ERROR)
            }
        } catch (e: CouchbaseLiteException) {
            Log.e(TAG, " Some error while saving model : ", e)
            return Pair(null, ERROR_CODE_EXCEPTION)
        }
        // Reached when the saved document reads back as null or converts to null.
        return Pair(null, ERROR_CODE_MODEL_NULL)
    }

    /**
     * Replaces the whole property map with setData, so properties absent from model are removed;
     * blobs from model are then re-attached. A missing document leaves mutableDoc null, and the
     * call ends with ERROR_CODE_MODEL_NULL.
     */
    private fun updateDocument(id: String?, model: T?): Pair<T?, Int> {

        if (id == null) {
            return Pair(null, ERROR_CODE_ID_NULL)
        }
        if (model == null) {
            return Pair(null, ERROR_CODE_MODEL_NULL)
        }

        try {
            val mutableDoc = mDatabase.db.getDocument(id)?.toMutable()

            mutableDoc?.let {
                it.setData(model.toMap(mDatabase.converter))

                model.blobs?.forEach { blob ->
                    it.setBlob(blob.name, Blob(blob.mimeType, blob.data.inputStream()))
                }
                mDatabase.db.save(it)
            }
            val savedId = mutableDoc?.id
            Log.d(TAG, "Current Id: $id")
            Log.d(TAG, "Saved Id: $savedId")

            if (savedId.isNullOrBlank()) {
                return Pair(null, ERROR_CODE_MODEL_NULL)
            }

            // savedId is non-blank here, so it comes from a document that was just saved.
            val data = mDatabase.db.getDocument(savedId).toMap().toModel<T>(mClassType, mDatabase.converter)
            if (data != null) {
                data._id = savedId
                return Pair(data, ERROR_CODE_NO_ERROR)
            }
        } catch (e: CouchbaseLiteException) {
            Log.e(TAG, "Error while updating model : ", e)
            return Pair(null, ERROR_CODE_EXCEPTION)
        }
        return Pair(null, ERROR_CODE_MODEL_NULL)
    }

    /**
     * The document is read before deletion so its last content can be converted and returned to
     * the caller with _id set.
     */
    private fun deleteDocument(id: String?): Pair<T?, Int> {
        if (id == null) return Pair(null, ERROR_CODE_ID_NULL)

        if (!exists(id)) return Pair(null, ERROR_CODE_DOCUMENT_NULL)

        val doc = mDatabase.db.getDocument(id)
        mDatabase.db.delete(doc)
        val data = doc?.toMutable()?.toMap()?.toModel<T>(mClassType, mDatabase.converter)
        if (data != null) {
            data._id = id
            return Pair(data, ERROR_CODE_NO_ERROR)
        }
        return Pair(null, ERROR_CODE_MODEL_NULL)
    }

    // blobs
    private fun saveBlob(modelId: String, attachmentName: String, mimeType: String, data: InputStream): Pair<Int?, Pair<String?, List<CbBlob>?>> {

        // Result shape shared by every blob helper: first is an error code (null on success), and
        // second holds either the model id (after save, update or delete) or a list of CbBlob
        // (after get). Example: success here gives Pair(null, Pair(modelId, null)), which
        // processBlobTask turns into onResponseId(modelId).
        if (!exists(modelId)) {
            return Pair(ERROR_CODE_MODEL_NULL, Pair(null, null))
        } else {
            try {
                val doc = mDatabase.db.getDocument(modelId).toMutable()
                // Overwrites any existing attachment with the same name.
                doc.setBlob(attachmentName, Blob(mimeType, data))
                mDatabase.db.save(doc)
                return Pair(null, Pair(modelId, null))

            } catch (e: CouchbaseLiteException) {
                Log.e(TAG, "Error saving the attachment. " + e.message)
                return Pair(ERROR_CODE_EXCEPTION, Pair(null, null))
            }
        }
    }

    /**
     * Only replaces an attachment that already exists and keeps its content type; a missing
     * attachment gives ERROR_CODE_RESULT_NULL.
     */
    private fun updateBlob(modelId: String, attachmentName: String, data: InputStream): Pair<Int?, Pair<String?, List<CbBlob>?>> {

        if (!exists(modelId)) {
            return Pair(ERROR_CODE_MODEL_NULL, Pair(null, null))
        } else {
            try {
                val doc = mDatabase.db.getDocument(modelId).toMutable()
                if (doc.getBlob(attachmentName) == null) {
                    return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))
                }

                val blob = doc.getBlob(attachmentName) ?: return Pair(ERROR_CODE_MODEL_NULL, Pair(null, null))

                doc.setBlob(attachmentName, Blob(blob.contentType, data))
                mDatabase.db.save(doc)
                return Pair(null, Pair(modelId, null))

            } catch (e: CouchbaseLiteException) {
                Log.e(TAG, "Error updating the attachment. " + e.message)
                return Pair(ERROR_CODE_EXCEPTION, Pair(null, null))
            }
        }
    }

    /**
     * Looks first for a top-level blob property named attachmentName. If there is none, it falls
     * back to a nested "_attachments" dictionary.
     */
    private fun getBlob(modelId: String, attachmentName: String): Pair<Int?, Pair<String?, List<CbBlob>?>> {

        if (!exists(modelId)) {
            return Pair(ERROR_CODE_MODEL_NULL, Pair(null, null))
        } else {
            try {
                val doc = mDatabase.db.getDocument(modelId)

                if (doc.getBlob(attachmentName) == null) {

                    if (doc.contains("_attachments")) {

                        val attachmentDictionary = doc.getDictionary("_attachments")

                        if (attachmentDictionary != null) {

                            // When the name is present in "_attachments", only that blob is
                            // returned. Otherwise every entry of the dictionary is returned as a
                            // list, and any entry that is not a blob ends the whole call with
                            // ERROR_CODE_RESULT_NULL.
                            if (attachmentDictionary.contains(attachmentName)) {
                                val blob = attachmentDictionary.getBlob(attachmentName)
                                        ?: return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))

                                // The byte array is sized from blob.length() converted to Int and
                                // then filled from contentStream.
                                val blobArray = ByteArray(blob.length().toInt())
                                blob.contentStream?.use { stream -> stream.read(blobArray) }
                                val contentType = blob.contentType
                                val cbModel = listOf(CbBlob(attachmentName, blobArray, contentType))
                                return Pair(null, Pair(null, cbModel))

                            } else {

                                val attName = attachmentDictionary.toMap().keys
                                val blobs = attName.map {
                                    val blob = attachmentDictionary.getBlob(it)
                                            ?: return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))

                                    val blobArray = ByteArray(blob.length().toInt())
                                    blob.contentStream?.use { stream -> stream.read(blobArray) }
                                    val contentType = blob.contentType
                                    CbBlob(it, blobArray, contentType)
                                }
                                return Pair(null, Pair(null, blobs))
                            }

                        } else return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))

                    } else {
                        return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))
                    }

                } else {
                    // Direct blobs use content, which loads the bytes into memory; null content is
                    // reported as ERROR_CODE_RESULT_NULL.
                    val blob = doc.getBlob(attachmentName)
                    if (blob?.content == null)
                        return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))
                    else {
                        val blobArray = blob.content
                        val contentType = blob.contentType
                        val cbModel = listOf(CbBlob(attachmentName, blobArray, contentType))
                        return Pair(null, Pair(null, cbModel))
                    }
                }
            } catch (e: CouchbaseLiteException) {
                // A failure here reports ERROR_CODE_RESULT_NULL, unlike the ERROR_CODE_EXCEPTION
                // used by the save and update helpers.
                Log.d(TAG, "Error retrieving the attachment. " + e.message)
                return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))
            }
        }
    }

    /**
     * A missing attachment gives ERROR_CODE_RESULT_NULL. On success the property is set to null,
     * the document is saved and modelId is returned.
     */
    private fun deleteBlob(modelId: String, attachmentName: String): Pair<Int?, Pair<String?, List<CbBlob>?>> {

        if (!exists(modelId)) {
            return Pair(ERROR_CODE_MODEL_NULL, Pair(null, null))
        } else {
            try {
                val doc = mDatabase.db.getDocument(modelId).toMutable()
                val input: InputStream = "".byteInputStream()
                val blob = doc.getBlob(attachmentName)

                if (blob != null) {
                    doc.setBlob(attachmentName, Blob(blob.contentType, input))
                    doc.setBlob(attachmentName, null)
                    mDatabase.db.save(doc)
                    return Pair(null, Pair(modelId, null))
                } else {
                    return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))
                }

            } catch (e: CouchbaseLiteException) {
                Log.e(TAG, "Failed to delete the attachment. " + e.message)
                return Pair(ERROR_CODE_RESULT_NULL, Pair(null, null))

            }
        }
    }

    /**
     * Adds a full-text match as a where condition. It starts the chain when no condition exists
     * and is ANDed otherwise; unlike where(), it keeps earlier conditions. Example:
     * setFullTextIndex("cat", "title") followed by run matches documents whose indexed title has a
     * word beginning with "cat".
     */
    fun setFullTextIndex(searchString: String, property: String) {

        val concat = if (mWhereConditions.isEmpty()) CONCAT.FIRST else CONCAT.AND
        mWhereConditions.add(CbWhere.create(concat, property, searchString, WHERE.FULL_TEXT_SEARCH))
    }

    /**
     * Ids not in the database are skipped. Purge removes each document locally without leaving a
     * deletion record, as Couchbase Lite defines purge.
     */
    fun purgeDocuments(vararg documentIds: String) {
        val filteredIds = documentIds.filter { exists(it) }
        val documents = filteredIds.map { mDatabase.db.getDocument(it) }
        documents.forEach { mDatabase.db.purge(it) }
    }

    /**
     * Runs on the calling thread. WeakReferences to the helper and the callback mean that if
     * either has been collected, the saves or the failure reports are skipped.
     */
    override fun batchInsert(models: Array<T>, callback: BatchInsertCallback) {
        val database = WeakReference(mDatabase)
        val callbackRef = WeakReference(callback)
        processBatchInsertTask(database, callbackRef, this, models)
    }

    // Helper functions

    private fun getSelectExpression(): Array<SelectResult> {
        // The id column is added only outside joins; the ALL branch of getModelFromResultSet reads
        // it back as "id".
        val result = ArrayList<SelectResult>()

        if (joinExpr == null) {
            result.add(SelectResult.expression(Meta.id))
        }

        when (mSelectionScope) {
            // SELECT.ID adds nothing here, leaving only the Meta.id column; in a join that leaves
            // the select list empty.
            SELECT.ALL -> result.add(SelectResult.all())
            SELECT.PROPERTIES -> {
                mSelectionProperties?.forEach {
                    when (it) {
                        is String -> result.add(SelectResult.property(it))
                        is CbProperty -> {
                            // "_id" maps to that source's document id through Meta.id, not to a
                            // stored property.
                            if (it.property == "_id")
                                result.add(SelectResult.expression(Meta.id.from(it.dataSource.aliasName)))
                            else
                                result.add(SelectResult.expression(Expression.property(it.property).from(it.dataSource.aliasName)))
                        }
                        else -> {
                            Log.e(TAG, "Unknown property type - ${it.javaClass}")
                        }
                    }
                }
            }
            else -> {}
        }
        return result.toTypedArray()
    }

    /**
     * Needs both a sort key and ASC or DSC; if either is missing the result is null and no ORDER
     * BY is added.
     */
    private fun getOrderByExpression(): Ordering? {

        val baseSortExpression: Ordering.SortOrder? = when (mOrderPropertyName) {
            is String -> Ordering.property(mOrderPropertyName as String)
            is CbProperty -> {
                val cbNested = mOrderPropertyName as CbProperty
                Ordering.expression(Expression.property(cbNested.property).from(cbNested.dataSource.aliasName))
            }
            else -> null
        }

        return when (mOrderType) {
            ORDER.ASC -> baseSortExpression?.ascending()
            ORDER.DSC -> baseSortExpression?.descending()
            else -> null
        }
    }

    /**
     * Folds conditions left to right. For a CbWhere, FIRST starts fresh and AND/OR combine with
     * the result so far. A NestedExpression's own list is folded recursively into one expression,
     * which is then ANDed or ORed as a group. Example: a, then a nested group of b (FIRST) and c
     * (OR) added with and() gives a AND (b OR c). An AND or OR with nothing before it yields null.
     */
    private fun getWhereExpression(conditions: ArrayList<CbExpression>): Expression? {
        var whereExpression: Expression? = null

        conditions.forEach {

            when (it) {

                is CbWhere -> {
                    // Unsupported property types, or conditions that produce no expression, abort
                    // with ERROR_INVALID_QUERY_FORMED.
                    val temp = getExpressionSubType(it)
                            ?: throw IllegalArgumentException(ERROR_INVALID_QUERY_FORMED)

                    whereExpression = when (it.concatType) {
                        CONCAT.FIRST -> temp
                        CONCAT.AND -> whereExpression?.and(temp)
                        CONCAT.OR -> whereExpression?.or(temp)
                    }
                }

                is NestedExpression -> {
                    val existingExp = whereExpression
                    whereExpression =
                            when (it.concatType) {
                                CONCAT.OR ->
                                    getWhereExpression(ArrayList(it.nestedConditions))
                                            ?.let { expression ->
                                                existingExp?.or(expression)
                                            }

                                CONCAT.AND ->
                                    getWhereExpression(arrayListOf<CbExpression>().apply { addAll(it.nestedConditions) })
                                            ?.let { expression ->
                                                existingExp?.and(expression)
                                            }

                                // A nested group always combines with something before it, so
                                // FIRST is rejected.
                                CONCAT.FIRST -> throw IllegalArgumentException("Nested expression cannot be concat with CONCAT.FIRST")
                            }
                }
            }
        }
        return whereExpression
    }

    /**
     * Starts from the withJoin equality held in joinExpr and appends each join condition with AND
     * or OR. The result becomes the ON clause of an inner join on the join source's alias.
     */
    private fun getJoinExpression(): Join {

        // Helper to calculate expression for Nested expression sub types !
        val toFinalExpression: (NestedExpression) -> Expression? = { nestedExpression ->
            var masterExp: Expression? = null

            nestedExpression.nestedConditions.forEach {
                // Each condition in the group becomes a property expression, alias-qualified for
                // CbProperty, and is combined: FIRST starts the group, and AND/OR extend it.
                masterExp = it.joinPropertyExpression()?.getConditionExpression(it)?.let { expression ->
                    when (it.concatType) {
                        CONCAT.OR -> masterExp?.or(expression)
                        CONCAT.AND -> masterExp?.and(expression)
                        CONCAT.FIRST -> expression
                    }
                }
            }
            masterExp
        }

        // A nested expression without a resulting condition stops applying the remaining join conditions
        run joinConditions@{
            mJoinConditions?.forEach { cbExp ->

                when (cbExp) {

                    is CbWhere -> {

                        // A CbWhere whose condition resolves to null is skipped and the loop
                        // continues, unlike a nested expression.
                        cbExp.joinPropertyExpression()?.getConditionExpression(cbExp)?.let {

                            joinExpr = when (cbExp.concatType) {
                                CONCAT.OR -> joinExpr?.or(it)
                                CONCAT.AND -> joinExpr?.and(it)
                                CONCAT.FIRST -> throw IllegalArgumentException("Join expression cannot be concat with CONCAT.FIRST")
                            }
                        }
                    }

                    is NestedExpression -> {
                        val exp: Expression? = toFinalExpression(cbExp)
                        if (exp != null) {
                            joinExpr = when (cbExp.concatType) {
                                CONCAT.OR -> joinExpr?.or(exp)
                                CONCAT.AND -> joinExpr?.and(exp)
                                CONCAT.FIRST -> throw IllegalArgumentException("Nested expression cannot be concat with CONCAT.FIRST")
                            }
                        } else return@joinConditions
                    }
                }
            }
        }
        // withJoin sets both joinDs and joinExpr, so these guards only throw when it was not
        // called.
        val joinDataSource = joinDs ?: throw IllegalArgumentException(ERROR_JOIN_NOT_CALLED)
        val baseExpression = joinExpr ?: throw IllegalArgumentException(ERROR_JOIN_NOT_CALLED)
        val baseJoin = Join.join(DataSource.database(mDatabase.db).`as`(joinDataSource.aliasName))
        return baseJoin.on(baseExpression)
    }

    /**
     * A String name becomes a plain property test. A NestedProperty becomes an array test: with
     * mainProperty "items" and nestedProperty "price", GREATER_THAN 5 gives ANY main IN items
     * SATISFIES main.price > 5. Any other type returns null.
     */
    private fun getExpressionSubType(cbExp: CbWhere): Expression? {

        val propertyName = cbExp.propertyName
        if (propertyName is String) {
            val baseExpression = Expression.property(propertyName)
            return baseExpression.getConditionExpression(cbExp)

        } else if (propertyName is NestedProperty) {

            val baseExpression: Expression? = null
            val property = cbExp.propertyName as NestedProperty

            val expression = ArrayExpression.variable("main." + property.nestedProperty)
            val varAlias = ArrayExpression.variable("main")
            val condition = expression.getConditionExpression(cbExp)

            return if (condition != null) {
                val allExpression = ArrayExpression.any(varAlias)
                val inExpression = allExpression?.`in`(Expression.property(property.mainProperty))
                inExpression?.satisfies(condition) ?: baseExpression
            } else
                baseExpression
        }

        return null
    }

    /**
     * A null receiver returns null, which callers treat as no condition. EQUALS and NOT_EQUALS
     * with a null value test null-or-missing instead of comparing against null.
     */
    private fun Expression?.getConditionExpression(cbExp: CbWhere): Expression? {

        val exp: Expression = this ?: return null

        return when (cbExp.compareTo) {
            WHERE.EQUALS -> when (cbExp.propertyValue) {
                null -> exp.isNullOrMissing()
                else -> {
                    exp.equalTo(Expression.value(cbExp.propertyValue))
                }
            }
            WHERE.NOT_EQUALS -> when (cbExp.propertyValue) {
                null -> exp.notNullOrMissing()
                else -> exp.notEqualTo(Expression.value(cbExp.propertyValue))
            }
            WHERE.LIKE -> exp.like(Expression.value(cbExp.propertyValue))
            WHERE.GREATER_THAN -> exp.greaterThan(Expression.value(cbExp.propertyValue))
            WHERE.GREATER_THAN_OR_EQUALS -> exp.greaterThanOrEqualTo(Expression.value(cbExp.propertyValue))
            WHERE.LESS_THAN -> exp.lessThan(Expression.value(cbExp.propertyValue))
            WHERE.LESS_THAN_OR_EQUALS -> exp.lessThanOrEqualTo(Expression.value(cbExp.propertyValue))
            // Creates a full-text index named "index" over the property each time the expression
            // is built. The value is matched with a trailing *, so "cat" becomes the prefix
            // pattern "cat*". A non-String property gives null.
            WHERE.FULL_TEXT_SEARCH -> {
                val propertyName = cbExp.propertyName
                if (propertyName !is String)
                    return null
                val index = IndexBuilder.fullTextIndex(FullTextIndexItem.property(propertyName))
                mDatabase.db.createIndex("index", index)
                FullTextExpression.index("index").match("${cbExp.propertyValue}*")
            }
            // Only the property side is lowercased. A property "Hello World" matches the value
            // "world" but not "World".
            WHERE.CONTAINS -> Function.contains(Function.lower(exp), Expression.value(cbExp.propertyValue))
            // A Collection becomes an IN list, and a null element adds OR isNullOrMissing.
            // Example: listOf("a", null) gives prop IN ("a") OR prop IS NULL OR MISSING. A
            // non-collection value returns the bare property expression as the condition.
            WHERE.IN -> {
                val arrayList = cbExp.propertyValue
                when (arrayList) {

                    is Collection<*> -> {
                        val containsNull = arrayList.contains(null)
                        val expressions = arrayList.filterNotNull().map { value -> Expression.value(value) }.toTypedArray()

                        when (containsNull) {
                            true -> exp.`in`(*expressions).or(exp.isNullOrMissing())
                            false -> exp.`in`(*expressions)
                        }
                    }

                    else -> exp
                }
            }
            // A Pair gives an inclusive BETWEEN first AND second; any other value returns the bare
            // property expression.
            WHERE.BETWEEN -> {
                val range = cbExp.propertyValue
                when (range) {
                    is Pair<*, *> -> exp.between(Expression.value(range.first), Expression.value(range.second))
                    else -> exp
                }
            }
            WHERE.IS_NULL_OR_MISSING -> exp.isNullOrMissing()
        }
    }

    /**
     * A CbProperty gives an alias-qualified property. Anything else is cast to String, so a
     * NestedProperty here fails with ClassCastException.
     */
    private fun CbWhere.joinPropertyExpression(): Expression? {
        return when (this.propertyName) {

            is CbProperty -> {
                val cbP = (this.propertyName as CbProperty)
                Expression.property(cbP.property).from(cbP.dataSource.aliasName)
            }

            else -> {
                Expression.property(propertyName as String)
            }
        }
    }

    /**
     * Synchronous form of ProcessModelTask. It dispatches to the document helper and calls back on
     * the current thread, sending onResponseId after onResponse only when the model has an _id.
     */
    private fun processTask(modelCallback: DeQuery.CbModelCallback<in T>, deQuery: DeQuery<T>, request: RequestType, modelId: String? = null, model: T? = null) {

        val dbResult: Pair<T?, Int>? = when (request) {
            RequestType.GET -> deQuery.getDocument(modelId)
            RequestType.SAVE -> deQuery.saveDocument(model)
            RequestType.UPDATE -> deQuery.updateDocument(modelId, model)
            RequestType.DELETE -> deQuery.deleteDocument(modelId)
        }

        if (dbResult == null) {
            throw NullPointerException("Failed to process the result of query. Result is null.")
        } else {
            when (val result = dbResult.first) {
                null -> modelCallback.onError(dbResult.second, getMessageByErrorCode(dbResult.second))

                else -> {
                    modelCallback.onResponse(result)
                    result._id?.apply {
                        modelCallback.onResponseId(this)
                    }
                }
            }
        }
    }

    /**
     * Dispatches the blob request and maps the resulting Pair to a callback. An error code goes to
     * onError with getMessageByErrorCode's text. Otherwise an id goes to onResponseId and a list
     * to onAttachmentReceived, and having neither throws. SAVE or UPDATE with null data gives a
     * null result, which throws NullPointerException.
     */
    private fun processBlobTask(modelCallback: CbModelCallback<in T>, deQuery: DeQuery<T>, request: RequestType, modelId: String, attachmentName: String, mimeType: String = "", attachmentData: InputStream? = null) {

        val dbResult: Pair<Int?, Pair<String?, List<CbBlob>?>>? = when (request) {

            RequestType.GET -> deQuery.getBlob(modelId, attachmentName)
            RequestType.SAVE -> if (attachmentData != null) deQuery.saveBlob(modelId, attachmentName, mimeType, attachmentData) else null
            RequestType.UPDATE -> if (attachmentData != null) deQuery.updateBlob(modelId, attachmentName, attachmentData) else null
            RequestType.DELETE -> deQuery.deleteBlob(modelId, attachmentName)
        }

        if (dbResult == null) {
            throw NullPointerException("Failed to process the result of query. Result is null.")
        } else {
            val errorCode = dbResult.first
            val blob = dbResult.second.first
            val blobList: List<CbBlob>? = dbResult.second.second

            when {

                errorCode == null -> when {
                    blob != null -> modelCallback.onResponseId(blob)

                    blobList != null -> modelCallback.onAttachmentReceived(blobList)

                    else -> throw IllegalArgumentException("All result values cannot be null.")
                }

                else -> {
                    modelCallback.onError(errorCode, getMessageByErrorCode(errorCode))
                }
            }
        }
    }

    /**
     * Runs the already-formed query on the current thread; the non-live branch hands the list to
     * returnResultAsCallback without switching threads.
     */
    private fun processQueryTask(deQuery: DeQuery<T>) {
        val queryResult = deQuery.execute()
        var responseList: MutableList<T> = ArrayList()
        responseList.addAll(queryResult)

        if (deQuery.mIsLiveQuery) {
            deQuery.mLiveQueryToken = deQuery.mQuery?.addChangeListener { change ->
                Log.e(TAG, "results : ${change.results.allResults().size}")
                change.results?.let {
                    responseList.addAll(deQuery.getModelFromResultSet(it))
                    returnResultAsCallback(responseList, deQuery)
                }
            }
        } else {
            returnResultAsCallback(queryResult, deQuery)
        }
    }

    /**
     * Calls the query callback directly on the current thread, unlike the task classes, which post
     * to the main looper.
     */
    fun returnResultAsCallback(result: List<T>?, deQuery: DeQuery<T>) {
            if (result == null) {
                deQuery.mQueryCallback?.onError(ERROR_CODE_RESULT_NULL, "Result returned null for this query.")
            } else {
                deQuery.mQueryCallback?.onResponse(result)
            }
    }

    /**
     * inBatch wraps all saves in one transaction. A failure on one model is reported with that
     * model's index and the loop continues; a failure of the batch as a whole is reported with
     * index 0.
     */
    private fun processBatchInsertTask(databaseWeakReference: WeakReference<CbHelper>,
                                       callbackWeakReference: WeakReference<BatchInsertCallback>, deQuery: DeQuery<T>, models: Array<T>) {
        try {
            // If the helper has been collected, nothing is saved and no callback is made.
            databaseWeakReference.get()?.db?.inBatch {
                models.forEachIndexed { index, model ->
                    try {
                        val document =
                                if (model._id != null)
                                    MutableDocument(model._id, model.toMap(deQuery.mDatabase.converter))
                                else
                                    MutableDocument(model.toMap(deQuery.mDatabase.converter))
                        databaseWeakReference.get()?.db?.save(document)
                    } catch (e: CouchbaseLiteException) {
                        callbackWeakReference.get()?.onInsertFailed(index, e.localizedMessage)
                    }
                }
            }

        } catch (ce: CouchbaseLiteException) {
            Log.e(TAG, "Batch Insertion Error ", ce)
            ce.printStackTrace()
            callbackWeakReference.get()?.onInsertFailed(0, ce.localizedMessage)
        }
    }

    // ---- Callbacks

    interface CbQueryCallback<T> {
        /**
         * Receives per-row conversion failures and the case of a null result list.
         */
        fun onError(errorCode: Int, errorMessage: String)
        fun onResponse(responseList: List<T>)
    }

    /**
     * For document results, onResponse comes before onResponseId. After an attachment save, update
     * or delete, only onResponseId is called.
     */
    interface CbModelCallback<T> {

        fun onError(errorCode: Int, errorMessage: String)
        fun onResponse(model: T)
        fun onResponseId(id: String)

        /**
         * The default only logs, so getAttachment callers must override it to receive data.
         */
        fun onAttachmentReceived(byteArray: List<CbBlob>) {
            Log.d(TAG, "override to receive call from attachment.")
        }
    }

    // ---- Query async tasks
    internal class ProcessQueryTask<T : CbModel>(val cbQuery: DeQuery<T>) : AsyncTask<Unit, Unit, List<T>>() {

        /**
         * The query is formed here, off the main thread. For a live query the listener is added
         * before execute, and each change's rows are converted and posted to the main thread.
         */
        override fun doInBackground(vararg params: Unit?): List<T> {
            cbQuery.formQuery()

            if (cbQuery.mIsLiveQuery) {
                cbQuery.mLiveQueryToken = cbQuery.mQuery?.addChangeListener { change ->
                    returnResultAsCallback(change.results?.let { cbQuery.getModelFromResultSet(it) })
                }
            }
            // For a live query, onPostExecute discards this result, so results arrive only through
            // the listener.
            return cbQuery.execute()
        }

        override fun onPostExecute(result: List<T>?) {
            // Non-live results go through returnResultAsCallback, which posts them to the main
            // looper.
            if (!cbQuery.mIsLiveQuery) returnResultAsCallback(result)
        }

        fun returnResultAsCallback(result: List<T>?) {
            // Listener results arrive on a Couchbase Lite thread; posting to the main looper
            // delivers them to the callback on the main thread.
            Handler(Looper.getMainLooper()).post {
                if (result == null) {
                    cbQuery.mQueryCallback?.onError(ERROR_CODE_RESULT_NULL, "Result returned null for this query.")
                } else {
                    cbQuery.mQueryCallback?.onResponse(result)
                }
            }
        }
    }

    internal class ProcessCustomQueryTask<T : CbModel>(val cbQuery: DeQuery<T>) : AsyncTask<Unit, Unit, List<T>>() {

        /**
         * Same steps as ProcessQueryTask, but without formQuery; the Query given to runCustomQuery
         * runs as it is.
         */
        override fun doInBackground(vararg params: Unit?): List<T> {

            if (cbQuery.mIsLiveQuery) {
                cbQuery.mLiveQueryToken = cbQuery.mQuery?.addChangeListener { change ->
                    returnResultAsCallback(change.results?.let { cbQuery.getModelFromResultSet(it) })
                }
            }
            return cbQuery.execute()
        }

        override fun onPostExecute(result: List<T>?) {
            if (!cbQuery.mIsLiveQuery) returnResultAsCallback(result)
        }

        fun returnResultAsCallback(result: List<T>?) {
            Handler(Looper.getMainLooper()).post {
                if (result == null) {
                    cbQuery.mQueryCallback?.onError(ERROR_CODE_RESULT_NULL, "Result returned null for this query.")
                } else {
                    cbQuery.mQueryCallback?.onResponse(result)
                }
            }
        }
    }

    private class ProcessModelTask<T : CbModel>(private val modelCallback: DeQuery.CbModelCallback<in T>, private val cbQuery: DeQuery<T>,
                                        private val request: RequestType, private val modelId: String? = null,
                                        private val model: T? = null) : AsyncTask<Unit, Unit, Pair<T?, Int>>() {

        /**
         * Each request maps to one helper, and every helper returns a pair whose first element is
         * null on failure.
         */
        override fun doInBackground(vararg params: Unit?): Pair<T?, Int>? {
            val modelResult = when (request) {
                RequestType.GET -> cbQuery.getDocument(modelId)
                RequestType.SAVE -> cbQuery.saveDocument(model)
                RequestType.UPDATE -> cbQuery.updateDocument(modelId, model)
                RequestType.DELETE -> cbQuery.deleteDocument(modelId)
            }
            return modelResult
        }

        /**
         * Runs on the main thread. A null model sends the code and its message to onError;
         * otherwise onResponse is called, followed by onResponseId when _id is set.
         */
        override fun onPostExecute(result: Pair<T?, Int>?) {
            super.onPostExecute(result)

            if (result == null) {
                throw NullPointerException("Failed to process the result of query. Result is null.")
            } else {
                when (val resultModel = result.first) {
                    null -> modelCallback.onError(result.second, getMessageByErrorCode(result.second))

                    else -> {
                        modelCallback.onResponse(resultModel)
                        resultModel._id?.apply { modelCallback.onResponseId(this) }
                    }
                }
            }
        }
        /**
         * Separate from DeQuery.RequestType, which the blob helpers and processTask use.
         */
        enum class RequestType {
            GET, UPDATE, SAVE, DELETE
        }
    }

    /**
     * Used by the attachment calls and by processTask.
     */
    enum class RequestType {
        GET, UPDATE, SAVE, DELETE
    }

    // --- Errors

    companion object {
        private const val TAG = "DeQuery"

        // Error Codes
        const val ERROR_CODE_NO_ERROR = 0x0
        /**
         * The failure codes run consecutively from 0x64 to 0x68. getMessageByErrorCode maps each
         * of them, and any other value throws.
         */
        const val ERROR_CODE_ID_NULL = 0x64
        const val ERROR_CODE_MODEL_NULL = 0x65
        const val ERROR_CODE_EXCEPTION = 0x66
        const val ERROR_CODE_RESULT_NULL = 0x67
        const val ERROR_CODE_DOCUMENT_NULL = 0x68

        // Errors
        private const val ERROR_ID_NULL = "Model id can not be null"
        private const val ERROR_MODEL_NULL = "Model can not be null"
        private const val ERROR_EXCEPTION = "Internal exception."
        private const val ERROR_DOCUMENT_NULL = "Document not present in the database."

        /**
         * Public messages. ERROR_JOIN_NOT_CALLED is thrown by the join-only condition methods and
         * when join data is missing while the query is formed.
         */
        const val ERROR_INVALID_QUERY_FORMED = "An error ocurred while preparing the query. Check Docs."
        const val ERROR_INVALID_LIMIT_VALUE = "Limit value passed is invalid."
        const val ERROR_RESULT_NULL = "Result returned null for this query."
        const val ERROR_JOIN_NOT_CALLED = "You must call withJoin first"
        const val ERROR_WHERE_NOT_CALLED = "You must add a where clause first."
        const val ERROR_CANT_ATTACH_CHANGE_LISTENER = "change listener can only be assigned after running the query"

        /**
         * Zero maps to an empty message. An unlisted code throws IllegalArgumentException, so a
         * new code must be added here before it is passed to onError.
         */
        private fun getMessageByErrorCode(errorCode: Int): String {
            return when (errorCode) {
                ERROR_CODE_NO_ERROR -> ""
                ERROR_CODE_ID_NULL -> DeQuery.ERROR_ID_NULL
                ERROR_CODE_MODEL_NULL -> DeQuery.ERROR_MODEL_NULL
                ERROR_CODE_EXCEPTION -> DeQuery.ERROR_EXCEPTION
                ERROR_CODE_DOCUMENT_NULL -> DeQuery.ERROR_DOCUMENT_NULL
                ERROR_CODE_RESULT_NULL -> DeQuery.ERROR_RESULT_NULL
                else -> throw IllegalArgumentException("Invalid error code provided.")
            }
        }

        /**
         * The only way to create an instance, since the constructor is private. S is fixed at
         * creation and must match the classType passed to later calls.
         */
        fun <S : CbModel> from(database: CbHelper): DeQuery<S> {
            return DeQuery(database)
        }
    }

    /**
     * FIRST starts a condition chain; AND and OR combine a condition with everything before it.
     */
    enum class CONCAT {
        OR, AND, FIRST
    }

    sealed class BlobData
}
