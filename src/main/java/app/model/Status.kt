/*
 * The three states a Resource reports: success, error, loading.
 */
package app.model

/**
 * App网络请求、本地加载结果，支持添加更多状态
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
